/*
 * Forwards each Volley request error to the owning ActivityFragment's handleError, so the fragment
 * alone decides how a failed load appears.
 */
package com.zenbenia.zenbenia.recent_activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ActivityErrorListener implements Response.ErrorListener {
    final ActivityFragment fragment;

    ActivityErrorListener(ActivityFragment frag){
        fragment = frag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.handleError(error);
    }
}
