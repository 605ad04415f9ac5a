/*
 * Finishes the given image viewer activity on any click of the view it is registered with.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.view.View;

class PopImageDismissListener implements View.OnClickListener {
    final POP_ViewImage activity;

    PopImageDismissListener(POP_ViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
