/*
 * Volley error callback for the add-comment request. It reports the failure through ResponseHelper
 * and swaps the form's progress bar back for the submit button, so the user can try again.
 */
package com.zenbenia.zenbenia.comments;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class AddCommentErrorListener implements Response.ErrorListener {

    final CommentsAdapter.CommentFormViewHolder holder;

    AddCommentErrorListener(CommentsAdapter.CommentFormViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHelper.showConnectionError(error);
        this.holder.submitButton.setVisibility(View.VISIBLE);
        this.holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
