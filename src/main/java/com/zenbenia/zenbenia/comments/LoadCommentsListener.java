/*
 * Success callback for loading comments. It parses the reply with CommentsFragment.parseComments,
 * stores the list in the fragment and hands it to the adapter, and stops the swipe-refresh spinner
 * if it is running.
 */
package com.zenbenia.zenbenia.comments;

import com.android.volley.Response;

import org.json.JSONObject;

class LoadCommentsListener implements Response.Listener<JSONObject> {

    private final CommentsFragment fragment;

    LoadCommentsListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject object) {
        this.fragment.comments = fragment.parseComments(object);
        this.fragment.adapter.setComments(this.fragment.comments);

        if (this.fragment.swipeRefresh.isRefreshing()) {
            this.fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
