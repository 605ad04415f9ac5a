/*
 * Handles a failed profile-photo delete request from the settings screen: it reports the
 * connection error, prints the trace and releases the orientation lock if the fragment still has
 * an activity.
 */
package com.zenbenia.zenbenia.activities;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteProfilePicErrorListener implements Response.ErrorListener {
	final SettingsFragment fragment;

	DeleteProfilePicErrorListener(SettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		com.zenbenia.zenbenia.network.ResponseHelper.showConnectionError(error);
		error.printStackTrace();

		Activity activity = fragment.getActivity();
		if(activity != null) {
			activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
