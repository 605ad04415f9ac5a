/*
 * Dialog button handler with an empty body; it keeps a reference to the form but never reads or
 * changes it.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.DialogInterface;

class NewCustomFormNoOpDialogListener implements DialogInterface.OnClickListener {

    final A_NewCustomForm activity;

    NewCustomFormNoOpDialogListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
