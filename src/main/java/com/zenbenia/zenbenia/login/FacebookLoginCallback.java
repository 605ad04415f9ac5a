package com.zenbenia.zenbenia.login;

import android.view.View;

import com.facebook.U;
import com.facebook.login.L;
import com.facebook.r;
import com.facebook.t;

class FacebookLoginCallback implements r<L> {
    final LoginFragment fragment;

    FacebookLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(L loginResult) {
        // The progress bar takes the button's place. INVISIBLE keeps the button's layout space, so
        // the screen does not shift.
        fragment.fbProgressBar.setVisibility(View.VISIBLE);
        fragment.facebookLoginButton.setVisibility(View.INVISIBLE);
        // A new tracker is created on every success and stored before the check below, because
        // that branch calls into fragment.profileTracker.
        fragment.profileTracker = new AccessTokenChangeTracker(this, loginResult);
        // If an access token is already available, request the profile right away
        U accessToken = U.c();
        if (accessToken != null) {
            fragment.profileTracker.b();
            fragment.fbId = accessToken.d();
            fragment.loginType = "fb";
            fragment.requestFacebookProfile(loginResult);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void a(t exception) {
        exception.printStackTrace();
    }
}
