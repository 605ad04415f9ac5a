/*
 * Handles the outcome of the Facebook login. On success it swaps the button for a progress bar and
 * installs a token tracker for this result. If a token is already current, it also starts
 * tracking, records the user id and login type, and requests the profile. Cancel does nothing, and
 * an error is only printed.
 */
package com.zenbenia.zenbenia.login;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LoginFragment fragment;

    FacebookLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        fragment.fbProgressBar.setVisibility(View.VISIBLE);
        fragment.facebookLoginButton.setVisibility(View.INVISIBLE);
        // Replaces any earlier tracker in fragment.profileTracker, so later startTracking and
        // stopTracking calls act on this one.
        fragment.profileTracker = new AccessTokenChangeTracker(this, loginResult);
        // If an access token is already available, request the profile right away
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no current token, the profile is not requested here and the progress bar stays
        // shown.
        if (accessToken != null) {
            fragment.profileTracker.startTracking();
            fragment.fbId = accessToken.getUserId();
            fragment.loginType = "fb";
            fragment.requestFacebookProfile(loginResult);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {
        exception.printStackTrace();
    }
}
