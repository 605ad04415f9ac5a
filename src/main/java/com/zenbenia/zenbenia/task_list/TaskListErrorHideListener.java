/*
 * On a failed task-list request, passes the error to the shared connection-error display and hides
 * the adapter's progress bar, without changing any rows.
 */
package com.zenbenia.zenbenia.task_list;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenbenia.zenbenia.network.ResponseHelper;

class TaskListErrorHideListener implements Response.ErrorListener {

    final TaskListAdapter taskList;

    TaskListErrorHideListener(TaskListAdapter taskList) {
        this.taskList = taskList;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHelper.showConnectionError(volleyError);
        taskList.progressBar.setVisibility(View.INVISIBLE);
    }
}
