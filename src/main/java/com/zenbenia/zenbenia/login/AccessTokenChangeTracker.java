/*
 * Reacts to Facebook access-token changes for one login attempt. It clears and refills the
 * fragment's Facebook id, starts or stops the fragment's profileTracker, and asks for the Facebook
 * profile whenever an id was found. It writes its state straight into the LoginFragment held by
 * the callback that created it, and passes on the LoginResult kept from that attempt.
 */
package com.zenbenia.zenbenia.login;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.login.LoginResult;

class AccessTokenChangeTracker extends AccessTokenTracker {

    final FacebookLoginCallback callback;
    final LoginResult loginResult;

    AccessTokenChangeTracker(FacebookLoginCallback callback, LoginResult loginResult) {
        this.callback = callback;
        this.loginResult = loginResult;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        // Cleared first so that a change with no usable user id leaves fbId null and skips the
        // profile request below.
        callback.fragment.fbId = null;
        AccessToken currentFbToken = AccessToken.getCurrentAccessToken();
        // The SDK's current token wins over the token passed in. The passed token's user id is
        // used only when the current token is null, and in that case loginType is not set to fb.
        if (currentFbToken != null) {
            callback.fragment.profileTracker.startTracking();
            callback.fragment.fbId = currentFbToken.getUserId();
            callback.fragment.loginType = "fb";
        } else if (currentAccessToken != null && currentAccessToken.getUserId() != null) {
            callback.fragment.fbId = currentAccessToken.getUserId();
            callback.fragment.profileTracker.stopTracking();
        } else {
            callback.fragment.profileTracker.stopTracking();
        }

        if (callback.fragment.fbId != null) {
            callback.fragment.requestFacebookProfile(loginResult);
        }
    }
}
