/*
 * Handles a failed task-list network request by showing a long connection-error toast and hiding
 * the adapter's progress bar. The list rows are left unchanged.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

class ConnectionErrorListener implements Response.ErrorListener {

    final TaskListAdapter taskList;
    final Context context;

    ConnectionErrorListener(TaskListAdapter taskList, Context context) {
        this.taskList = taskList;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The message comes from a string resource, and the VolleyError itself is never inspected.
        AppUtils.showLongToast(context, LuL.getResString(R.string.error_connection));
        taskList.progressBar.setVisibility(View.INVISIBLE);
    }
}
