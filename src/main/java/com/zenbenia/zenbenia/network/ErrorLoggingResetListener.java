/*
 * A Volley error callback that prints the error's stack trace and clears the shared
 * LuL.syncInProgress flag.
 */
package com.zenbenia.zenbenia.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorLoggingResetListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        LuL.syncInProgress = false;
    }
}
