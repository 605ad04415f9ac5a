/*
 * Passes the startup request's JSON response to MainActivity.applySyncResponse. If that throws
 * JSONException, the error is logged and the progress dialog is cancelled, just as
 * StartupErrorListener does on a network error.
 */
package com.zenbenia.zenbenia.activities;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StartupResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    StartupResponseListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.applySyncResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.cancel();
        }
    }
}
