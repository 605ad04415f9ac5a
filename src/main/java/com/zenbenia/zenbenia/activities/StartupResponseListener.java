package com.zenbenia.zenbenia.activities;

import org.json.JSONException;
import org.json.JSONObject;

class StartupResponseListener implements c.a.a.s.b_2<JSONObject> {
    final MainActivity activity;

    StartupResponseListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject arg0) {
        try {
            activity.applySyncResponse(arg0);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.cancel();
        }
    }
}
