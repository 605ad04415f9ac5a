/*
 * Handles the server's reply to a password-reset request, read from the first element of its
 * passreset array. Once that element is read, it closes the progress dialog and unlocks the
 * orientation. It then shows the server's msg whenever both success and msg are present, whether
 * success is true or false, and a generic error otherwise. A null reply is ignored.
 */
package com.zenbenia.zenbenia.login;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResetListener implements Response.Listener<JSONObject> {
    final LoginFragment fragment;

    PasswordResetListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject passResetResponse) {
        if (passResetResponse != null) {
            try {
                JSONObject passResetData = passResetResponse.getJSONArray("passreset")
                        .getJSONObject(0);

                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");

                // Example: success false with a msg shows that msg through the second branch,
                // while success true without a msg falls to the generic error.
                if (passResetData.has("success") && passResetData.has("msg")
                        && passResetData.getBoolean("success")) {
                    AppUtils.showLongToast(fragment.context,
                            passResetData.getString("msg"));
                } else if (passResetData.has("success") && passResetData.has("msg")
                        && !passResetData.getBoolean("success")) {
                    AppUtils.showLongToast(fragment.context,
                            passResetData.getString("msg"));
                } else {
                    AppUtils.showLongToast(fragment.context,
                            LuL.getResString(R.string.error_generic));
                }
            } catch (JSONException e) {
                // A reply without a "passreset" array reaches here before the dialog dismissal
                // above, so the dialog closes here.
                AppUtils.showLongToast(fragment.context, LuL.getResString(R.string.error_generic));
                // The catch is also reached when success is not a boolean or msg cannot be read;
                // in that case the dismissal above has already run.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                AppUtils.unlockOrientation(fragment.getActivity(), "LoginFragment");
                e.printStackTrace();
            }
        }
    }
}
