package com.zenbenia.zenbenia.comments;

import c.a.a.s;
import c.a.a.x;

/**
 * Failures are dropped. The current list stays as it is.
 */
class LoadCommentsErrorListener implements s.a_2 {

    private final CommentsFragment fragment;

    LoadCommentsErrorListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(x error) {

    }
}
