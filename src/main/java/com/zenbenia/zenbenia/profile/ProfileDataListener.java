/*
 * Hides the fragment's error text, then passes the profile reply to parseProfileJson, so a
 * successful retry clears any earlier error.
 */
package com.zenbenia.zenbenia.profile;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class ProfileDataListener implements Response.Listener<JSONObject> {
	final ProfileInfoFragment owner ;

	ProfileDataListener( ProfileInfoFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void onResponse( JSONObject jsonObject ) {
		owner.errorText.setVisibility( View.GONE );
		owner.parseProfileJson( jsonObject );
	}
}
