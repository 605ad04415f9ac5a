package com.zenbenia.zenbenia.task_list;

import android.view.View;

/**
 * A tap here opens the help dialog; nothing is cancelled.
 */
class NewCustomFormCancelClickListener implements View.OnClickListener {

    final A_NewCustomForm activity;

    NewCustomFormCancelClickListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpDialog();
    }
}
