/*
 * Handles the server reply to the add-comment POST sent from the comment form.
 * ResponseHelper.parseSuccess reads the result under the "addcomment" key. Success gives a toast,
 * restores the submit button, reloads the list through the owning fragment and empties the edit
 * text. Failure gives a generic error toast and restores the button.
 */
package com.zenbenia.zenbenia.comments;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

class AddCommentListener implements Response.Listener<JSONObject> {

    final CommentsAdapter.CommentFormViewHolder holder;
    final Context context;
    /**
     * Outcome of the most recent reply, overwritten each time onResponse runs.
     */
    public boolean success;

    AddCommentListener(CommentsAdapter.CommentFormViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        success = ResponseHelper.parseSuccess(response, "addcomment");

        // Emptying the edit text on success also fires CommentTextWatcher, so the adapter's
        // commentDraft becomes an empty string as well.
        if (success) {
            AppUtils.showShortToast(this.context, this.context.getString(R.string.msg_commentAdded));
            // Both branches restore the button, so the form is usable again whatever the outcome.
            this.holder.submitButton.setVisibility(View.VISIBLE);
            this.holder.progressBar.setVisibility(View.INVISIBLE);

            // Reload comments fragment
            this.holder.adapter.commentsFragment.loadComments();

            // Clear comment draft
            this.holder.commentEditText.setText("");

        } else {
            AppUtils.showShortToast(this.context, LuL.getResString(R.string.error_generic));
            this.holder.submitButton.setVisibility(View.VISIBLE);
            this.holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
