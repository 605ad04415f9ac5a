/*
 * Interprets the server's login reply, read from the first element of its login array. There are
 * three cases. A Facebook user who is not registered is moved to the Facebook sign-up form. A
 * positive loggedinid is passed to handleLoginResponse with false. Anything else shows a
 * login-failed toast with the server's message. Every path except the success case dismisses the
 * progress dialog and unlocks the orientation itself.
 */
package com.zenbenia.zenbenia.login;

import android.view.View;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
    final LoginFragment fragment;

    LoginResponseListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null reply is ignored, which leaves the progress dialog up.
        if (response != null) {
            try {
                // A missing or empty login array throws JSONException and lands in the catch
                // below.
                JSONObject data = response.getJSONArray("login").getJSONObject(0);

                // This check comes first, so a reply carrying both fbnotregistered and a
                // loggedinid is handled as unregistered.
                if (data.has("errorcode") && data.getString("errorcode").equals("fbnotregistered")) {

                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }

                    // Slides the login section out to the left and the Facebook sign-up form in
                    // from the right; viewingWhat records which form is now shown.
                    fragment.loginSectionWrap.startAnimation(fragment.slideOutLeftAnimation);
                    fragment.loginSectionWrap.setVisibility(View.INVISIBLE);
                    fragment.signupFormFacebook.startAnimation(fragment.slideInRightAnimation);
                    fragment.signupFormFacebook.setVisibility(View.VISIBLE);
                    fragment.viewingWhat = LoginFragment.VIEW_FACEBOOK;
                    AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");

                } else if (data.has("loggedinid") && data.getInt("loggedinid") > 0) {
                    fragment.handleLoginResponse(data, false);
                } else {
                    // If the reply has no message field, getString throws here and the catch shows
                    // the plain failure toast instead.
                    AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.msg_loginFailed) + " " + data.getString("message"));
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                    AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");

                }

            } catch (JSONException e) {
                AppUtils.showShortToast(fragment.getActivity(), LuL.getResString(R.string.msg_loginFailed));
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");
            }
        }
    }
}
