package com.zenbenia.zenbenia.login;

import android.content.Context;

import c.a.a.s;
import c.a.a.x;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils2;
import com.zenbenia.zenbenia.network.LuL;

/**
 * For network failures, logs the error, shows a short toast and closes the progress dialog.
 */
class ConnectionErrorListener implements s.a_2 {
    final LoginFragment fragment;

    ConnectionErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(x volleyError) {
        volleyError.printStackTrace();
        AppUtils2.showShortToast((Context) fragment.context, LuL.getString(R.string.error_connection));
        fragment.progressDialog.dismiss();
    }
}
