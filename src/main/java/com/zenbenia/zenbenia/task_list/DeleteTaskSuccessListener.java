/*
 * Handles the server's reply to a custom-task delete. When ResponseHelper accepts it under the
 * "deletetask" key, the user is told and the task is marked deleted locally. Otherwise a generic
 * error shows and the progress bar is hidden.
 */
package com.zenbenia.zenbenia.task_list;

import android.view.View;

import com.android.volley.Response;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

class DeleteTaskSuccessListener implements Response.Listener<JSONObject> {

    final ConfirmDeleteListener confirmListener;
    /**
     * The exact time sent as when_deleted, so the local record matches what the server received.
     */
    final String whenDeleted;
    private boolean succeeded;

    DeleteTaskSuccessListener(ConfirmDeleteListener listener, String whenDeleted) {
        this.confirmListener = listener;
        this.whenDeleted = whenDeleted;
    }

    @Override
    public void onResponse(JSONObject response) {
        succeeded = ResponseHelper.parseSuccess(response, "deletetask");
        if (succeeded) {
            AppUtils.showLongToast(confirmListener.context, confirmListener.context.getString(R.string.task_deleted));
            // Applies the same timestamp that was sent to the server; markTaskDeleted then reloads the
            // list.
            confirmListener.holder.adapter.markTaskDeleted(whenDeleted, confirmListener.task.getTasknum());
        }
        else {
            AppUtils.showShortToast(confirmListener.context, confirmListener.context.getString(R.string.error_generic));
            // Only this branch hides the bar here; success leaves it as is.
            confirmListener.holder.adapter.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
