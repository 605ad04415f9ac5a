package com.zenbenia.zenbenia.login;

import com.facebook.b_2;
import com.facebook.k;

class ProfileChangeTracker extends k {

    final LoginFragment fragment;

    ProfileChangeTracker(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Profile changes trigger no action here.
     */
    @Override
    protected void a(b_2 oldProfile, b_2 currentProfile) {

    }
}
