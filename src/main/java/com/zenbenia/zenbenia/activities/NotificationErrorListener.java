package com.zenbenia.zenbenia.activities;

import android.content.pm.ActivityInfo;

import com.zenbenia.zenbenia.network.NetworkErrorHandler;

class NotificationErrorListener implements c.a.a.s.a_2 {
    final SettingsFragment fragment;

    NotificationErrorListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.a.a.x arg0) {
        NetworkErrorHandler.handle(arg0);
        if(fragment.getActivity() != null) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
