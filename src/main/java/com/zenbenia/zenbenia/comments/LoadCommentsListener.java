package com.zenbenia.zenbenia.comments;

import c.a.a.s;

import org.json.JSONObject;

/**
 * Replaces the list and refreshes the adapter. The fragment and the adapter then share the same
 * list object.
 */
class LoadCommentsListener implements s.b_2<JSONObject> {

    private final CommentsFragment fragment;

    LoadCommentsListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject object) {
        // The previous list is dropped, not merged, so a reload reflects the server exactly.
        this.fragment.comments = fragment.parseComments(object);
        this.fragment.adapter.setComments(this.fragment.comments);

        if (this.fragment.swipeRefresh.b()) {
            this.fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
