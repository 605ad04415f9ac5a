/*
 * A Volley error callback that only clears the shared LuL.syncInProgress flag, without logging the
 * error.
 */
package com.zenbenia.zenbenia.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ResetOnErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        LuL.syncInProgress = false;
    }
}
