/*
 * Applies the server's reply to a request to hide or unhide one task. On success it shows a
 * message, sets the task's hidden flag and passes the row's current index and id to the adapter.
 * On failure the flag is left as it was, and only an error toast and hiding the progress bar
 * follow.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

class HideSetResponseListener implements Response.Listener<JSONObject> {

    final TaskListAdapter taskList;
    /**
     * Compared with "yes", so any other value, null included, is handled as an unhide.
     */
    final String hideFlag;
    final Context context;
    final Task task;
    final int position;
    final int taskId;
    /**
     * Set from the reply's "hideset" result each time a response arrives.
     */
    private boolean hideSet;

    HideSetResponseListener(TaskListAdapter taskList, String hideFlag, Context context, Task task, int position, int taskId) {
        this.taskList = taskList;
        this.hideFlag = hideFlag;
        this.context = context;
        this.task = task;
        this.position = position;
        this.taskId = taskId;
    }

    @Override
    public void onResponse(JSONObject response) {
        //retrieve result from response
        hideSet = ResponseHelper.parseSuccess(response, "hideset");
        // The local flag and the list change only after the server confirms the change.
        if (hideSet) {
            if ("yes".equals(hideFlag)) {
                AppUtils.showLongToast(context, context.getString(R.string.achievement_hidden_message));
                task.setHidden(true);
                // The row's index is looked up now: rows removed or added since the request was built
                // move it.
                taskList.hideTask(taskList.positionOf(taskId), taskId);
            } else {
                // Any hideFlag other than "yes" reaches this unhide branch.
                AppUtils.showLongToast(context, context.getString(R.string.msg_TaskUnhidden));
                task.setHidden(false);
                taskList.unhideTask(taskList.positionOf(taskId), taskId);
            }
        }
        else {
            AppUtils.showShortToast(context, context.getString(R.string.error_generic));
            taskList.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
