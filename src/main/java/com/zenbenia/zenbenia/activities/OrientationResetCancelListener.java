/*
 * Cancel listener for MainActivity dialogs that releases any locked screen orientation by setting
 * it back to unspecified when the dialog is cancelled.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class OrientationResetCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    OrientationResetCancelListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
