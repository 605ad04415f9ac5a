package com.zenbenia.zenbenia.comments;

import c.a.a.s;
import c.a.a.x;

import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * Only reports the failure. The comment row stays in the list.
 */
class DeleteCommentErrorListener implements s.a_2 {

    final DeleteConfirmListener confirm;

    DeleteCommentErrorListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void a(x error) {
        ResponseHelper.showConnectionError(error);
    }
}
