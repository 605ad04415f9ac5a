/*
 * Dismiss listener for MainActivity dialogs that releases any locked screen orientation by setting
 * it back to unspecified however the dialog closes.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class OrientationResetDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    OrientationResetDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
