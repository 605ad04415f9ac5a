package com.zenbenia.zenbenia.task_list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

/**
 * Applies the server's reply to toggling a task's goal mark. The local goal flag flips only after
 * the server confirms.
 */
class GoalSetResponseListener implements Response.Listener<JSONObject> {

    final TaskListAdapter taskList;
    final Task task;
    final int position;
    final int taskId;
    final ImageView icon;
    final Context context;

    private boolean goalSet;

    GoalSetResponseListener(TaskListAdapter taskList, Task task, int position, int taskId, ImageView icon, Context context) {
        this.taskList = taskList;
        this.task = task;
        this.position = position;
        this.taskId = taskId;
        this.icon = icon;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        //retrieve result from response
        goalSet = ResponseHelper.parseSuccess(response, "goalset");
        if (goalSet){
            if (task.isGoal()) {

                //in the goal list, remove the item when unmarking it
                if ("goa".equals(taskList.subcategory)){
                    // The row's index now: rows removed or added since the request was built move it.
                    taskList.removeItem(taskList.positionOf(taskId));
                }

                task.setGoal(false);
                taskList.removeGoal(taskId, icon, this.context);
            }
            else if (!task.isGoal()){
                task.setGoal(true);
                taskList.addGoal(taskId, icon, this.context);
            }
        }
        else {
            // On failure the goal flag stays as it was, and only the progress bar is hidden.
            AppUtils.showShortToast(context, context.getString(R.string.error_generic));
            taskList.progressBar.setVisibility(View.INVISIBLE);
        }

    }
}
