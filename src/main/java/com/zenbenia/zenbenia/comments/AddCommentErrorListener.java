package com.zenbenia.zenbenia.comments;

import android.view.View;

import c.a.a.s;
import c.a.a.x;

import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * On a network failure, reports it and restores the submit button. The typed comment is left in
 * place for a retry.
 */
class AddCommentErrorListener implements s.a_2 {

    final CommentsAdapter.CommentFormViewHolder holder;

    AddCommentErrorListener(CommentsAdapter.CommentFormViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(x error) {
        ResponseHelper.showConnectionError(error);
        this.holder.submitButton.setVisibility(View.VISIBLE);
        this.holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
