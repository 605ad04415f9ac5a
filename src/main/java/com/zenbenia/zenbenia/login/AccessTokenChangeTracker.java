package com.zenbenia.zenbenia.login;

import com.facebook.U;
import com.facebook.Y;
import com.facebook.login.L;

class AccessTokenChangeTracker extends Y {

    final FacebookLoginCallback outer;
    final L loginResult;

    AccessTokenChangeTracker(FacebookLoginCallback outer, L loginResult) {
        this.outer = outer;
        this.loginResult = loginResult;
    }

    @Override
    protected void a(U oldAccessToken, U currentAccessToken) {
        // fbId is cleared first, so only an id found during this call leads to the profile request
        // below.
        outer.fragment.fbId = null;
        U currentFbToken = U.c();
        if (currentFbToken != null) {
            outer.fragment.profileTracker.b();
            outer.fragment.fbId = currentFbToken.d();
            outer.fragment.loginType = "fb";
        } else if (currentAccessToken != null && currentAccessToken.d() != null) {
            outer.fragment.fbId = currentAccessToken.d();
            outer.fragment.profileTracker.c();
        } else {
            outer.fragment.profileTracker.c();
        }

        // Requests the profile only when one of the branches above produced an id.
        if (outer.fragment.fbId != null) {
            outer.fragment.requestFacebookProfile(loginResult);
        }
    }
}
