/*
 * Finishes the image viewer activity it was built with whenever the view it is attached to is
 * clicked.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.view.View;

class PopImageCloseListener implements View.OnClickListener {
    final POP_ViewImage activity;

    PopImageCloseListener(POP_ViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
