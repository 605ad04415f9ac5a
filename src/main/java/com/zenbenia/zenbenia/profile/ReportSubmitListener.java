/*
 * Turns a tap on the report form's submit button into a sendReport call with the chosen reason
 * code and the comment text.
 */
package com.zenbenia.zenbenia.profile;

import android.text.Html;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;

class ReportSubmitListener implements View.OnClickListener {
	final POP_ReportUser reportUser;
	final RadioGroup reasonGroup;
	final TextView commentsView;
	final int whoBadId;

	ReportSubmitListener( POP_ReportUser reportUser, RadioGroup reasonGroup, TextView commentsView, int whoBadId ) {
		this.reportUser = reportUser;
		this.reasonGroup = reasonGroup;
		this.commentsView = commentsView;
		this.whoBadId = whoBadId;
	}

	@Override
	public void onClick( View view ) {
		// Buttons one to five map to codes 1 to 5; if none is checked, getCheckedRadioButtonId
		// returns -1, no case matches, and reason stays 1.
		int reason = 1;
		switch ( reasonGroup.getCheckedRadioButtonId() ) {
			case R.id.radioButton:
				reason = 1;
				break;
			case R.id.radioButton2:
				reason = 2;
				break;
			case R.id.radioButton3:
				reason = 3;
				break;
			case R.id.radioButton4:
				reason = 4;
				break;
			case R.id.radioButton5:
				reason = 5;
				break;
		}
		// The comment text is HTML-escaped before sending, e.g. "a<b" becomes "a&lt;b".
		String comments = Html.escapeHtml( commentsView.getText().toString() );
		// whoBadId is the value captured when the listener was built in onCreate.
		reportUser.sendReport( whoBadId, reason, comments );
	}
}
