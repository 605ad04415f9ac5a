/*
 * Forwards a tap on the submit button to the form's onSubmit method; the tapped view itself is not
 * used.
 */
package com.zenbenia.zenbenia.task_list;

import android.view.View;

class NewCustomFormSubmitClickListener implements View.OnClickListener {

    final A_NewCustomForm activity;

    NewCustomFormSubmitClickListener(A_NewCustomForm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSubmit();
    }
}
