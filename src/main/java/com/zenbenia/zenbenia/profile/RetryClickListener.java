/*
 * Retry button handler that asks the owning ProfileInfoFragment to run loadProfile again.
 */
package com.zenbenia.zenbenia.profile;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ProfileInfoFragment owner;

	RetryClickListener( ProfileInfoFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( View view ) {
		owner.loadProfile();
	}
}
