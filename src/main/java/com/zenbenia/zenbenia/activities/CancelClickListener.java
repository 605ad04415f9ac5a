/*
 * Button listener for the achievement edit form whose click handler has an empty body, so pressing
 * it changes no form state.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final A_EditAchievementForm form;

    CancelClickListener(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op: dismiss dialog
    }
}
