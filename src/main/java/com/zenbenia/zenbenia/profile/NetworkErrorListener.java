/*
 * Error listener for a ProfileInfoFragment request that shows the generic connection-error toast,
 * whatever the VolleyError holds.
 */
package com.zenbenia.zenbenia.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.network.ResponseHelper;

class NetworkErrorListener implements Response.ErrorListener {
	final ProfileInfoFragment owner;

	NetworkErrorListener( ProfileInfoFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse( VolleyError error ) {
		ResponseHelper.showConnectionError( error );
	}
}
