/*
 * Volley error listener for MainActivity requests. It only prints the error's stack trace and
 * changes no dialog, retry or UI state.
 */
package com.zenbenia.zenbenia.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorLogListener implements Response.ErrorListener {
    final MainActivity activity;

    ErrorLogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
