package com.zenbenia.zenbenia.recent_activity;

import c.a.a.s;
import c.a.a.x;

/**
 * Hands any failed request to the fragment's error handling.
 */
class ActivityErrorListener implements s.a_2 {
    final ActivityFragment fragment;

    ActivityErrorListener(ActivityFragment frag){
        fragment = frag;
    }

    @Override
    public void a(x error) {
        fragment.handleError(error);
    }
}
