/*
 * Volley success callback that passes the JSON response unchanged to
 * SettingsFragment.handleUploadResponse, which does all the handling.
 */
package com.zenbenia.zenbenia.activities;

import org.json.JSONObject;

class ProfilePicUploadListener implements com.android.volley.Response.Listener<JSONObject> {
    final SettingsFragment fragment;

    ProfilePicUploadListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.handleUploadResponse(response);
    }
}
