/*
 * Volley error handler that prints the error, shows the connection-error toast and closes the
 * fragment's progress dialog.
 */
package com.zenbenia.zenbenia.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

class ConnectionErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    ConnectionErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        AppUtils.showLongToast(fragment.context, LuL.getResString(R.string.error_connection));
        // There is no null check here, so progressDialog must already exist when a request using
        // this listener fails.
        fragment.progressDialog.dismiss();
    }
}
