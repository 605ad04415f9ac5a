package com.zenbenia.zenbenia.profile;

import android.view.View;

import c.a.a.s;

import org.json.JSONObject;

class ProfileDataListener implements s.b_2<JSONObject> {
	final ProfileInfoFragment owner ;

	ProfileDataListener( ProfileInfoFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void a( JSONObject jsonObject ) {
		// Any earlier error is hidden before parsing, so a successful retry clears it.
		owner.errorText.setVisibility( View.GONE );
		owner.parseProfileJson( jsonObject );
	}
}
