/*
 * Interprets the server's sign-up reply. The outcome is in the first element of its signup array.
 * On success, the same reply's login array carries the data handed to handleLoginResponse with
 * true. The taken email, the taken username, any other outcome and unreadable JSON each show a
 * toast, dismiss the progress dialog and unlock the orientation.
 */
package com.zenbenia.zenbenia.login;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONException;
import org.json.JSONObject;

class SignupResponseListener implements Response.Listener<JSONObject> {

    final LoginFragment fragment;

    SignupResponseListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject signupResponse) {
        try {
            JSONObject signupData = signupResponse.getJSONArray("signup").getJSONObject(0);

            if (signupData.has("success") && signupData.getBoolean("success")) {
                // A success whose reply lacks a login array throws here and ends in the catch with
                // the sign-up problem toast.
                JSONObject loginData = signupResponse.getJSONArray("login").getJSONObject(0);
                fragment.handleLoginResponse(loginData, true);
            } else if (signupData.has("errorcode") && signupData.getString("errorcode").equals("EMAILTAKEN")) {
                AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.error_emailtaken));
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");
            } else if (signupData.has("errorcode") && signupData.getString("errorcode").equals("USERNAMETAKEN")) {
                AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.error_usernametaken));
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");
            } else {
                AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.error_signupProblem));
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showShortToast(fragment.context, LuL.getResString(R.string.error_signupProblem));
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");
        }
    }
}
