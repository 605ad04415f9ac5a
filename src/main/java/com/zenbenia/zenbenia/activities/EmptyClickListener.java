/*
 * Dialog click listener for MainActivity whose handler has an empty body, so a click does nothing
 * beyond what the dialog itself does.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EmptyClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
