/*
 * Forwards a click on the dialog's gallery button to the fragment's permission check, which then
 * opens the picker.
 */
package com.zenbenia.zenbenia.activities;

import android.view.View;

class LoadFromGalleryClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    LoadFromGalleryClickListener(SettingsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPickPermission();
    }
}
