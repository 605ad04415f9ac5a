/*
 * Volley error callback for the delete-comment request. It only reports the connection error
 * through ResponseHelper, and the comment row stays in the list.
 */
package com.zenbenia.zenbenia.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class DeleteCommentErrorListener implements Response.ErrorListener {

    final DeleteConfirmListener confirm;

    DeleteCommentErrorListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHelper.showConnectionError(error);
    }
}
