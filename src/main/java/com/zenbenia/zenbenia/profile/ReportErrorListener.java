/*
 * On a failed report request, restores unspecified orientation, undoing the rotation lock
 * sendReport set; no message is shown and the screen stays open.
 */
package com.zenbenia.zenbenia.profile;

import android.content.pm.ActivityInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReportErrorListener implements Response.ErrorListener {
	final POP_ReportUser reportUser;

	ReportErrorListener( POP_ReportUser reportUser ) {
		this.reportUser = reportUser;
	}

	@Override
	public void onErrorResponse( VolleyError volleyError ) {
      reportUser.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	}
}
