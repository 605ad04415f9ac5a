/*
 * Shows the spinner before reloading, so progress is visible while loadTasks runs; this listener
 * hides no error view itself.
 */
package com.zenbenia.zenbenia.task_list;

import android.view.View;

/**
 * Retry button: loads the list again.
 */
class RetryListener implements View.OnClickListener {

    final FragmentTasklist fragment;

    RetryListener(FragmentTasklist fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.loadTasks();
    }
}
