/*
 * Handles the report reply: parseSuccess reads "success" from the first element of "jsonaction"
 * and treats missing or unparsable data as false.
 */
package com.zenbenia.zenbenia.profile;

import android.content.pm.ActivityInfo;

import com.android.volley.Response;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.ResponseHelper;
import com.zenbenia.zenbenia.network.AppUtils;

import org.json.JSONObject;

class ReportResponseListener implements Response.Listener<JSONObject> {
	final POP_ReportUser reportUser;
	private boolean success;

	ReportResponseListener( POP_ReportUser reportUser ) {
		this.reportUser = reportUser;
	}

	@Override
	public void onResponse( JSONObject jsonObject ) {
		success = ResponseHelper.parseSuccess( jsonObject, "jsonaction" );
		if ( success ) {
			AppUtils.showLongToast( LuL.getAppContext(), reportUser.getString( R.string.msg_thanksForReporting ) );
			// Only a successful report thanks the user and closes the screen; on false the form
			// stays as it was.
			reportUser.finish();
		}
      // Runs in both cases and releases the rotation lock taken in sendReport.
      reportUser.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	}
}
