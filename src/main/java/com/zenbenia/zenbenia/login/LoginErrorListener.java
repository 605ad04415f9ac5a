/*
 * Volley error handler for login requests: reports the error through ResponseHelper, then cancels
 * the progress dialog.
 */
package com.zenbenia.zenbenia.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class LoginErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    LoginErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        ResponseHelper.showConnectionError(e);
        // A null progressDialog is skipped, so this also runs when no dialog was ever created.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.cancel();
        }
    }
}
