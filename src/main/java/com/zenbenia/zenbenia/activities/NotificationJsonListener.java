package com.zenbenia.zenbenia.activities;

import org.json.JSONObject;

class NotificationJsonListener implements com.android.volley.Response.Listener<JSONObject> {
    final SettingsFragment fragment;

    NotificationJsonListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject arg0) {
        fragment.handleUploadResponse(arg0);
    }
}
