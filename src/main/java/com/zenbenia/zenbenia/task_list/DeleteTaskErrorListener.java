/*
 * On a failed delete request, reports the connection error through ResponseHelper and hides the
 * adapter's progress bar, reached through the ConfirmDeleteListener that built the request; local
 * data stays unchanged.
 */
package com.zenbenia.zenbenia.task_list;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenbenia.zenbenia.network.ResponseHelper;

class DeleteTaskErrorListener implements Response.ErrorListener {

    final ConfirmDeleteListener confirmListener;

    DeleteTaskErrorListener(ConfirmDeleteListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHelper.showConnectionError(error);
        confirmListener.holder.adapter.progressBar.setVisibility(View.INVISIBLE);
    }
}
