/*
 * Handles the delete button inside the profile photo dialog: a null currentPhotoUrl leads to the
 * delete confirmation, while any other value shows a generic error and closes the dialog.
 */
package com.zenbenia.zenbenia.activities;

import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

class DeletePhotoClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    DeletePhotoClickListener(SettingsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentPhotoUrl == null) {
            fragment.confirmDeletePhoto();
        } else {
            AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.error_generic));
            fragment.photoDialog.dismiss();
        }
    }
}
