/*
 * Receives the reply to the Facebook profile request. On failure it restores the login button.
 * Otherwise it stores the email when present and submits the login if a Facebook id is known.
 */
package com.zenbenia.zenbenia.login;

import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookMeRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginFragment fragment;

    FacebookMeRequestCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A failed request (no network, for example) brings no object: the error shows and the
        // Facebook button comes back in place of the progress bar.
        if (object == null) {
            AppUtils.showLongToast(fragment.context, LuL.getResString(R.string.error_connection));
            fragment.fbProgressBar.setVisibility(View.INVISIBLE);
            fragment.facebookLoginButton.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // The email is optional: a profile without one leaves fbEmail with whatever it held
            // before.
            if (object.has("email") && object.getString("email") != null) {
                fragment.fbEmail = object.getString("email");
            }

            // With no fbId, no login is sent and the progress bar stays visible.
            if (fragment.fbId != null) {
                fragment.submitLogin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
