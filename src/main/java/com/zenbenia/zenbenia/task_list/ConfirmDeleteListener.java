/*
 * Handles the Yes button of the custom-task delete dialog. One UTC timestamp is taken on click and
 * used both for the request and for the local mark. In offline play the task is marked deleted in
 * the local cache at once. Otherwise a deletecustom POST goes on the adapter's request queue, and
 * DeleteTaskSuccessListener or DeleteTaskErrorListener finishes the job, reading holder, task and
 * context back from this listener.
 */
package com.zenbenia.zenbenia.task_list;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

        final TaskListAdapter.TaskViewHolder holder;
        final Task task;
        final Context context;

        ConfirmDeleteListener(TaskListAdapter.TaskViewHolder holder, Task task, Context context) {
            this.holder = holder;
            this.task = task;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The bar stays up until the offline branch ends or one of the response listeners
            // hides it.
            holder.adapter.progressBar.setVisibility(View.VISIBLE);
            String whenDeleted = AppUtils.currentUtcTime();

            //when playing offline, delete locally; otherwise ask the server
            if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                holder.adapter.markTaskDeleted(whenDeleted, task.getTasknum());
                AppUtils.showLongToast(context, context.getString(R.string.task_deleted));
                holder.adapter.progressBar.setVisibility(View.INVISIBLE);
            }
            else {
                Map<String, String> params = new HashMap<>();
                // A missing stored login id is sent as "0".
                params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
                params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
                params.put("type", "deletecustom");
                params.put("when_deleted", whenDeleted);
                params.put("customtasknum", "" + task.getTasknum());

                // Like the goal and hide calls, this request goes to baseUrl.
                Request<JSONObject> request = new JsonRequest(Request.Method.POST, LuL.baseUrl + "b_deletetask.php",
                        params,
                        new DeleteTaskSuccessListener(this, whenDeleted),
                        new DeleteTaskErrorListener(this));

                // Uses a 30 second first timeout, one retry and a backoff multiplier of 1.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

                // The queue was set by the bomb click in TaskViewHolder before this dialog was
                // built.
                holder.adapter.requestQueue.add(request);

                Bundle params2 = new Bundle();
                params2.putString("content_type", "b_deletetask");
                // The analytics event is logged when the request is queued, whatever its outcome.
                LuL.analytics.logEvent("select_content", params2);
            }
        }
    }
