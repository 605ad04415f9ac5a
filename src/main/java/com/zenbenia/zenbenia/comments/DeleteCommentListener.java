/*
 * Handles the reply to the delete-comment POST that DeleteConfirmListener starts.
 * ResponseHelper.parseSuccess reads the "deletecmt" result. On success, the row at the saved
 * position is removed through the holder and a deleted toast shows. Otherwise a fixed English
 * error toast shows.
 */
package com.zenbenia.zenbenia.comments;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

class DeleteCommentListener implements Response.Listener<JSONObject> {

    final DeleteConfirmListener confirm;
    public boolean success;

    DeleteCommentListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResponse(JSONObject response) {
        success = ResponseHelper.parseSuccess(response, "deletecmt");

        if (success) {
            // Uses the position that was captured when the delete dialog opened.
            this.confirm.holder.removeComment(this.confirm.position);
            AppUtils.showShortToast(
                    this.confirm.context,
                    LuL.getResString(R.string.commentdeleted)
            );
        } else {
            AppUtils.showShortToast(
                    this.confirm.context,
                    "Error deleting comment"
            );
        }
    }
}
