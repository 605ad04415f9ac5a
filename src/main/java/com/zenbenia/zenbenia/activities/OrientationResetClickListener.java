/*
 * Dialog button listener for MainActivity that releases any locked screen orientation by setting
 * it back to unspecified when the button is pressed.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class OrientationResetClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OrientationResetClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
