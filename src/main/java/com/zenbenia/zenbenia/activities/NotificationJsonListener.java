package com.zenbenia.zenbenia.activities;

import org.json.JSONObject;

class NotificationJsonListener implements c.a.a.s.b_2<JSONObject> {
    final SettingsFragment fragment;

    NotificationJsonListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject arg0) {
        fragment.handleUploadResponse(arg0);
    }
}
