package com.zenbenia.zenbenia.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures are dropped. The current list stays as it is.
 */
class LoadCommentsErrorListener implements Response.ErrorListener {

    private final CommentsFragment fragment;

    LoadCommentsErrorListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
