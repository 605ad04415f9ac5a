package com.zenbenia.zenbenia.profile;

import android.content.pm.ActivityInfo;

import c.a.a.s;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.ResponseHelper;
import com.zenbenia.zenbenia.network.UiUtils;

import org.json.JSONObject;

class ReportResponseListener implements s.b_2<JSONObject> {
	final POP_ReportUser reportUser;
	private boolean success;

	ReportResponseListener( POP_ReportUser reportUser ) {
		this.reportUser = reportUser;
	}

	@Override
	public void a( JSONObject jsonObject ) {
		// Only a confirmed success thanks the user and closes the screen. Otherwise it stays open
		// without a message, and rotation is unlocked either way.
		success = ResponseHelper.parseSuccess( jsonObject, "jsonaction" );
		if ( success ) {
			UiUtils.showShortToast( LuL.getAppContext(), reportUser.getString( R.string.msg_thanksForReporting ) );
			reportUser.finish();
		}
      reportUser.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	}
}
