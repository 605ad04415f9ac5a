/*
 * Retry click handler that has the ActivityFragment reload its activity list from scratch by
 * calling refreshActivities(true).
 */
package com.zenbenia.zenbenia.recent_activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ActivityFragment fragment;

    RetryClickListener(ActivityFragment frag){
        fragment = frag;
    }
    @Override
    public void onClick(View v) {
        fragment.refreshActivities(true);
    }
}
