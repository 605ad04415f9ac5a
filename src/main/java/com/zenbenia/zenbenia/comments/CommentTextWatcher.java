/*
 * Keeps CommentsAdapter.commentDraft in step with the comment form's edit text on every change.
 * The fragment can then save the unsent text, and a newly created form holder can restore it.
 */
package com.zenbenia.zenbenia.comments;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {

    final CommentsAdapter.CommentFormViewHolder holder;
    final CommentsAdapter adapter;

    CommentTextWatcher(CommentsAdapter.CommentFormViewHolder holder, CommentsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.holder.adapter.commentDraft = this.holder.commentEditText.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
 }
