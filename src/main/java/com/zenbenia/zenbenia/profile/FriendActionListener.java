/*
 * Handles the server reply to a friend action sent for a ProfileInfoFragment. A reply counts as
 * successful only when parseSuccess finds true in the first element of "friendaction". On success,
 * the action moves the fragment's button and friendStatus to the next state. Any other result
 * shows an error toast.
 */
package com.zenbenia.zenbenia.profile;

import android.content.Intent;

import com.android.volley.Response;

import com.zenbenia.zenbenia.network.ResponseHelper;
import com.zenbenia.zenbenia.network.AppUtils;

import org.json.JSONObject;

class FriendActionListener implements Response.Listener<JSONObject> {
	final ProfileInfoFragment owner;
	final String action;
	public boolean success;

	FriendActionListener( ProfileInfoFragment owner, String action ) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onResponse( JSONObject jsonObject ) {
		// Stored in a public field, so the result stays readable after the callback returns.
		success = ResponseHelper.parseSuccess( jsonObject, "friendaction" );
		if ( success ) {

			// Response confirmed successful
			switch ( action ) {
				case "removefriend":
					owner.setFriendButtonState( "notfriends" );
					owner.friendStatus = "notfriends";
					break;
				case "addfriend":
					owner.setFriendButtonState( "waiting" );
					owner.friendStatus = "waiting";
					break;
				case "acceptfriend":
					// Private profiles are relaunched with NEW_TASK, CLEAR_TOP and NO_HISTORY so
					// the profile loads again; with no context, as when the fragment is detached,
					// nothing happens.
					if ( owner.privateProfile ) {

						// Reopen the profile so it gets reloaded
						if ( owner.getContext() != null ) {
							Intent profileIntent = new Intent( owner.getContext(), A_ProfileUser.class );
							profileIntent.putExtra( "username", owner.profilerUsername );
							profileIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
							profileIntent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
							owner.getContext().startActivity( profileIntent );
						}
					} else {
						owner.setFriendButtonState( "friends" );
						owner.friendStatus = "friends";
					}
					break;
			}

		} else {
			AppUtils.showShortToast( owner.getContext(), "ERROR!" );
		}
	}
}
