/*
 * The orientation lock is released first, and the profile screen starts only while the fragment
 * still has an activity.
 */
package com.zenbenia.zenbenia.task_list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.profile.A_ProfileUser;

/**
 * "Go to profile" button of the completion message: releases the orientation lock and opens the
 * logged-in user's own profile.
 */
class ProfileRedirectListener implements DialogInterface.OnClickListener {

    final FragmentTasklist fragment;

    ProfileRedirectListener(FragmentTasklist fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = fragment.getActivity();
        // Called before the null check, so it runs with a null activity when the fragment has
        // detached.
        AppUtils.unlockOrientation(activity, "FragmentTasklist");
        if (activity != null) {
            Intent profile = new Intent(activity, A_ProfileUser.class);
            // The profile screen reads this username extra; its value is whatever the USERNAME
            // preference holds, or null if none is stored.
            profile.putExtra("username", PreferenceStore.getStringOrNull("USERNAME"));
            activity.startActivity(profile);
        }
    }
}
