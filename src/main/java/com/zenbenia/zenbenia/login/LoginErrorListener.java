package com.zenbenia.zenbenia.login;

import c.a.a.s;
import c.a.a.x;

import com.zenbenia.zenbenia.network.ResponseHelper;

class LoginErrorListener implements s.a_2 {
    final LoginFragment fragment;

    LoginErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(x e) {
        ResponseHelper.showConnectionError(e);
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog before
        // closing it.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.cancel();
        }
    }
}
