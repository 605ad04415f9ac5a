package com.zenbenia.zenbenia.task_list;

import android.view.View;

/**
 * A tap on the help icon opens the help dialog.
 */
class NewCustomFormHelpClickListener implements View.OnClickListener {

    final A_NewCustomForm activity;

    NewCustomFormHelpClickListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpDialog();
    }
}
