package com.zenbenia.zenbenia.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookMeRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginFragment fragment;

    FacebookMeRequestCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // Email is optional. When it is absent, fbEmail keeps its previous value and login
            // still goes ahead.
            if (object.has("email") && object.getString("email") != null) {
                fragment.fbEmail = object.getString("email");
            }

            // Submits only while fbId is set, because the token tracker may have cleared it.
            if (fragment.fbId != null) {
                fragment.submitLogin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
