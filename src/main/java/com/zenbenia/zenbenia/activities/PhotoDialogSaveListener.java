/*
 * Handles the profile photo dialog's save button: with a picked bitmap pending it starts the save,
 * otherwise it shows a no-change notice.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

class PhotoDialogSaveListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    PhotoDialogSaveListener(SettingsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingBitmap is set by PhotoPickerCallback and cleared after a successful upload.
        if (fragment.pendingBitmap != null) {
            fragment.saveProfilePhoto();
        } else {
            AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.info_nochange));
        }
    }
}
