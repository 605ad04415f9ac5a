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
    public void onResponse(JSONObject arg0) {
        try {
            activity.applySyncResponse(arg0);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.cancel();
        }
    }
}
