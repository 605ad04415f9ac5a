package com.zenbenia.zenbenia.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * Reports the failure and stops the refresh spinner. The current list stays as it is.
 */
class LoadCommentsErrorListener implements Response.ErrorListener {

    private final CommentsFragment fragment;

    LoadCommentsErrorListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHelper.showConnectionError(error);
        if (this.fragment.swipeRefresh.isRefreshing()) {
            this.fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
