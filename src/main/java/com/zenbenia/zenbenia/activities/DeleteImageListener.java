/*
 * Handles confirmation of a profile picture deletion. Offline, it empties the stored base64
 * picture, closes the fragment's photo dialog and shows a toast; otherwise it hands deletion to
 * the settings fragment.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

class DeleteImageListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;


    DeleteImageListener(SettingsFragment frag){
        fragment=frag;
    }


    /**
     * The button index is not checked, so any button that routes here deletes the picture.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Offline the stored picture is cleared locally, otherwise the settings screen deletes it
        boolean offline=PreferenceStore.getBoolean("PLAYOFFLINE", false);

        if (offline) {
            PreferenceStore.putString("PREF_PROFILEPIC_OFFLINE_BASE64", "");
            fragment.photoDialog.dismiss();
            AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.deletedImageSuccessful));


        }else{
            fragment.deleteProfilePhoto();
        }

    }

}
