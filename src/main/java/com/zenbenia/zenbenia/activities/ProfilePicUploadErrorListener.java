/*
 * Volley error callback for a request made on behalf of SettingsFragment. It shows the connection
 * error, then lifts any orientation lock on the fragment's activity.
 */
package com.zenbenia.zenbenia.activities;

import android.content.pm.ActivityInfo;

import com.zenbenia.zenbenia.network.ResponseHelper;

class ProfilePicUploadErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsFragment fragment;

    ProfilePicUploadErrorListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ResponseHelper.showConnectionError(error);
        // getActivity() is null once the fragment has no activity, and then the reset is skipped.
        if(fragment.getActivity() != null) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
