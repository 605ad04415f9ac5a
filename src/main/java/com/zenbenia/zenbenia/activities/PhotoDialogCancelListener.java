/*
 * Handles the profile photo dialog's cancel button by releasing the rotation lock that
 * showPhotoDialog set.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class PhotoDialogCancelListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    PhotoDialogCancelListener(SettingsFragment frag) {
        this.fragment = frag;
    }

    /**
     * getActivity() is null once the fragment is detached, so the orientation reset is skipped
     * then.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlock screen rotation
        if (fragment.getActivity() != null)
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
