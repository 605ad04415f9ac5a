package com.zenbenia.zenbenia.login;

import c.a.a.s;
import c.a.a.x;

import com.zenbenia.zenbenia.network.ResponseHelper;

/**
 * Only reports the connection error. It does not touch the progress dialog or the request state.
 */
class GenericErrorListener implements s.a_2 {

    final LoginFragment fragment;

    GenericErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(x volleyError) {
        ResponseHelper.showConnectionError(volleyError);
    }
}
