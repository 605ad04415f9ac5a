package com.zenbenia.zenbenia.login;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.login.LoginResult;

class AccessTokenChangeTracker extends AccessTokenTracker {

    final FacebookLoginCallback outer;
    final LoginResult loginResult;

    AccessTokenChangeTracker(FacebookLoginCallback outer, LoginResult loginResult) {
        this.outer = outer;
        this.loginResult = loginResult;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        // fbId is cleared first, so only an id found during this call leads to the profile request
        // below.
        outer.fragment.fbId = null;
        AccessToken currentFbToken = AccessToken.getCurrentAccessToken();
        if (currentFbToken != null) {
            outer.fragment.profileTracker.startTracking();
            outer.fragment.fbId = currentFbToken.getUserId();
            outer.fragment.loginType = "fb";
        } else if (currentAccessToken != null && currentAccessToken.getUserId() != null) {
            outer.fragment.fbId = currentAccessToken.getUserId();
            outer.fragment.profileTracker.stopTracking();
        } else {
            outer.fragment.profileTracker.stopTracking();
        }

        // Requests the profile only when one of the branches above produced an id.
        if (outer.fragment.fbId != null) {
            outer.fragment.requestFacebookProfile(loginResult);
        }
    }
}
