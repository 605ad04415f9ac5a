package com.zenbenia.zenbenia.login;

import android.content.Context;
import android.view.View;

import c.a.a.s;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils2;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements s.b_2<JSONObject> {
    final LoginFragment fragment;

    LoginResponseListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject response) {
        // Nothing is done for a null reply.
        if (response != null) {
            try {
                JSONObject data = response.getJSONArray("login").getJSONObject(0);

                // "fbnotregistered" slides out the login section and slides in the Facebook signup
                // form. viewingWhat is updated to match what is shown.
                if (data.has("errorcode") && data.getString("errorcode").equals("fbnotregistered")) {

                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }

                    fragment.loginSectionWrap.startAnimation(fragment.slideOutLeftAnimation);
                    fragment.loginSectionWrap.setVisibility(View.INVISIBLE);
                    fragment.signupFormFacebook.startAnimation(fragment.slideInRightAnimation);
                    fragment.signupFormFacebook.setVisibility(View.VISIBLE);
                    fragment.viewingWhat = fragment.VIEW_FACEBOOK;
                    AppUtils2.onRequestFinished(fragment.j(), "LoginFragment");

                } else if (data.has("loggedinid") && data.getInt("loggedinid") > 0) {
                    fragment.handleLoginResponse(data, false);
                } else {
                    // getString("message") throws when the key is missing. That sends the reply to
                    // the catch below, which shows the failure text without a message.
                    AppUtils2.showLongToast((Context) fragment.context, LuL.getString(R.string.msg_loginFailed) + " " + data.getString("message"));
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                    AppUtils2.onRequestFinished(fragment.j(), "LoginFragment");

                }

            } catch (JSONException e) {
                AppUtils2.showLongToast((Context) fragment.j(), LuL.getString(R.string.msg_loginFailed));
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils2.onRequestFinished(fragment.j(), "LoginFragment");
            }
        }
    }
}
