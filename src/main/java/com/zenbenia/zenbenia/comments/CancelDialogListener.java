/*
 * Negative-button handler for the delete-comment dialog. Its onClick does nothing, so choosing No
 * only lets the dialog close.
 */
package com.zenbenia.zenbenia.comments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final CommentsAdapter.CommentViewHolder holder;

    CancelDialogListener(CommentsAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Cancel
    }
}
