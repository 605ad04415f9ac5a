package com.zenbenia.zenbenia.login;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileChangeTracker extends ProfileTracker {

    final LoginFragment fragment;

    ProfileChangeTracker(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Profile changes trigger no action here.
     */
    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

    }
}
