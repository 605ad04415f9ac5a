package com.zenbenia.zenbenia.task_list;

import android.view.View;

import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * Request failure handler that reports the error and hides the progress bar, leaving the task
 * unchanged.
 */
class TaskListErrorHideListener implements c.a.a.s.a_2 {

    final TaskListAdapter taskList;

    TaskListErrorHideListener(TaskListAdapter taskList) {
        this.taskList = taskList;
    }

    @Override
    public void a(c.a.a.x volleyError) {
        ResponseHelper.showConnectionError(volleyError);
        taskList.progressBar.setVisibility(View.INVISIBLE);
    }
}
