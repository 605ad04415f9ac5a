/*
 * Handles the server reply to a profile-photo delete issued from the settings screen.
 * ResponseHelper.parseSuccess decides the outcome, which is kept in deleteSucceeded. On success it
 * sets refresh flags, shows a toast, evicts the cached photos and closes the fragment's photo
 * dialog; on failure it shows a generic error. In either case the orientation lock is released if
 * the fragment still has an activity.
 */
package com.zenbenia.zenbenia.activities;

import android.app.Activity;

import com.android.volley.Response;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

class DeleteProfilePicListener implements Response.Listener<JSONObject> {
	final SettingsFragment fragment;
	public boolean deleteSucceeded;

	DeleteProfilePicListener(SettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onResponse(JSONObject response) {
		deleteSucceeded = com.zenbenia.zenbenia.network.ResponseHelper.parseSuccess(response, "deleteprofilepic");
		if (deleteSucceeded) {
			com.zenbenia.zenbenia.network.PreferenceStore.putBoolean("updateneeded_PP_sm", true);
			com.zenbenia.zenbenia.network.PreferenceStore.putBoolean("updateneeded", true);
			com.zenbenia.zenbenia.network.AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.deletedImageSuccessful));
			// Both cached URLs are built as base URL + logged-in user id + "/" + stored FBID, so
			// invalidating them drops Picasso's cached copies of the removed photo.
			String picUrl = LuL.profilePicUrl + com.zenbenia.zenbenia.network.PreferenceStore.getInt("LOGGEDINID", 0) + "/" + com.zenbenia.zenbenia.network.PreferenceStore.getStringOrNull("FBID");
			String picUrlSm = LuL.profilePicSmUrl + com.zenbenia.zenbenia.network.PreferenceStore.getInt("LOGGEDINID", 0) + "/" + com.zenbenia.zenbenia.network.PreferenceStore.getStringOrNull("FBID");
			Picasso picasso = Picasso.get();
			picasso.invalidate( picUrl);
			picasso.invalidate( picUrlSm);
			fragment.photoDialog.dismiss();

			Activity activity = fragment.getActivity();
			if(activity != null) {
				activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

		} else {
			com.zenbenia.zenbenia.network.AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.error_generic));

			Activity activity = fragment.getActivity();
			if(activity != null) {
				activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

		}
	}
}
