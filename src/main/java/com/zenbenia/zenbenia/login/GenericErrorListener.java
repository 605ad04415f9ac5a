/*
 * Volley error handler that only reports the error through ResponseHelper. It leaves the fragment
 * untouched, so any progress dialog stays open.
 */
package com.zenbenia.zenbenia.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class GenericErrorListener implements Response.ErrorListener {

    final LoginFragment fragment;

    GenericErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHelper.showConnectionError(volleyError);
    }
}
