/*
 * Yes-button handler for the delete-comment dialog. It posts the comment id together with the
 * stored login id and key. It passes itself to both reply listeners so they can reach the holder,
 * position and context captured when the dialog opened.
 */
package com.zenbenia.zenbenia.comments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;

import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CommentsAdapter.CommentViewHolder holder;
    final int commentId, position;
    final Context context;

    DeleteConfirmListener(CommentsAdapter.CommentViewHolder holder, int commentId, int position, Context context) {
        this.holder = holder;
        this.commentId = commentId;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Delete
        this.holder.adapter.volleyHelper = VolleySingleton.getInstance();
        // Refreshes the adapter's helper and the shared static queue before the request is added,
        // the same way the comment form does.
        CommentsAdapter.requestQueue = this.holder.adapter.volleyHelper.getRequestQueue();

        Map<String, String> params = new HashMap<>();
        params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        params.put("commentid", "" + commentId);

        // Only the comment id identifies what to delete, and no task id is sent.
        Request<JSONObject> deleteCommentRequest =
                new JsonRequest(
                        Request.Method.POST,
                        LuL.baseUrl + "b_deletecomment.php",
                        params,
                        new DeleteCommentListener(this),
                        new DeleteCommentErrorListener(this)
                );
        // The policy is a 30 000 ms timeout, one retry and multiplier 1, so the retry can wait up
        // to 60 000 ms.
        deleteCommentRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1
        ));

        CommentsAdapter.requestQueue.add(deleteCommentRequest);

        // Track content
        Bundle selectContentParams = new Bundle();
        selectContentParams.putString("content_type", "b_deletecomment");
        // Logs select_content tagged b_deletecomment as soon as the request is queued, before any
        // reply.
        LuL.analytics.logEvent("select_content", selectContentParams);
    }
}
