package com.zenbenia.zenbenia.profile;

import c.a.a.s;
import c.a.a.x;

import com.zenbenia.zenbenia.network.ResponseHelper;

class NetworkErrorListener implements s.a_2 {
	final ProfileInfoFragment owner;

	NetworkErrorListener( ProfileInfoFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void a( x error ) {
		// Every network failure shows the same generic connection toast.
		ResponseHelper.showConnectionError( error );
	}
}
