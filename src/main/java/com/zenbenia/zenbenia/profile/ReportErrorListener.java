package com.zenbenia.zenbenia.profile;

import android.content.pm.ActivityInfo;

import c.a.a.s;
import c.a.a.x;

class ReportErrorListener implements s.a_2 {
	final POP_ReportUser reportUser;

	ReportErrorListener( POP_ReportUser reportUser ) {
		this.reportUser = reportUser;
	}

	@Override
	public void a( x volleyError ) {
      // Only unlocks rotation. No error is shown and the screen stays open.
      reportUser.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	}
}
