/*
 * Screen for reporting another user. It reads the reported user's id and name from the "whobad"
 * and "whobadusername" extras, titles the toolbar with the report label and that name, and
 * preselects the first reason. ReportSubmitListener passes the checked reason and the escaped
 * comment to sendReport. sendReport locks rotation and POSTs to b_reportuser.php through the
 * shared Volley queue. ReportResponseListener and ReportErrorListener then release the rotation
 * lock, and a successful reply closes the screen.
 */
package com.zenbenia.zenbenia.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class POP_ReportUser extends AppCompatActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Keep the soft keyboard hidden when the window gets focus
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		// Get incoming intent we were started by
		Intent thisIntent = getIntent();
		// Defaults to 0 when the extra is absent, and that 0 is sent as "whobad".
		int whoBadId = thisIntent.getIntExtra( "whobad", 0 );
		String whoBadUsername = thisIntent.getStringExtra( "whobadusername" );

		setContentView( R.layout.pop_reportuser );

		Toolbar toolbar = (Toolbar) findViewById( R.id.app_bar );
		setSupportActionBar( toolbar );

		// Enable back button in actionbar
      if ( getSupportActionBar() != null ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled( true );
         getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Setup custom view in action bar
      if ( getSupportActionBar() != null ) {
			getSupportActionBar().setDisplayShowCustomEnabled( true );
			getSupportActionBar().setDisplayShowTitleEnabled( false );
		}

		LayoutInflater layoutInflater = LayoutInflater.from( this );
		View customActionBarView = layoutInflater.inflate( R.layout.appbar_custom, null );

		// Show custom view
      getSupportActionBar().setCustomView( customActionBarView );
		// If the username extra is missing, string concatenation appends the word null to the
		// title.
		String title = getString( R.string.Report ) + " " + whoBadUsername;
		TextView titleTextView = (TextView) customActionBarView.findViewById( R.id.title );
		titleTextView.setText( title );

		EditText comments = (EditText) findViewById( R.id.reportComments );
		comments.setTypeface( LuL.secondaryFont );

		RadioGroup reportReason = (RadioGroup) findViewById( R.id.radioGroupReport );
		// Ensures a reason is checked from the start, so the submit listener normally maps a real
		// choice.
		reportReason.check( R.id.radioButton ); // Select default reason

		Button submitButton = (Button) findViewById( R.id.submitButton );
		submitButton.setTypeface( LuL.primaryFont );
		// The listener holds these views and the id and reads the views only when tapped, so edits
		// made after onCreate are sent.
		submitButton.setOnClickListener( new ReportSubmitListener( this, reportReason, comments, whoBadId ) );


	}

	@Override
	public boolean onSupportNavigateUp() {
		this.onBackPressed();
		return true;
	}

	/**
	 * Send this report to our server via the network
	 */
	final void sendReport( int whoBadId, int reason, String comments ) {

		// Disable rotation until we receive a response from server
		AppUtils.lockToRotation( this, "POP_ReportUser" );

		// Send network request
		RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();

		String url = LuL.baseUrl + "b_reportuser.php";

		Map<String, String> params = new HashMap<String, String>();
		// The reporter id comes from stored preferences, with 0 when none is stored; ints are
		// turned into strings because the params map holds only strings.
		params.put( "loggedinid", "" + PreferenceStore.getInt( "LOGGEDINID", 0 ) );
		params.put( "whobad", "" + whoBadId );
		params.put( "reason", "" + reason );
		params.put( "comments", comments );

		JsonRequest jsonRequest = new JsonRequest( JsonRequest.Method.POST, url, params,
				new ReportResponseListener( this ), new ReportErrorListener( this ) );

      // Extend timeout to 30s and allow one retry.
		jsonRequest.setRetryPolicy( new DefaultRetryPolicy( 30000, 1, 1.0f ) );
		// With a backoff multiplier of 1.0 the timeout grows by its own size on retry, so the
		// single retry waits up to 60 s before ReportErrorListener runs.
		requestQueue.add( jsonRequest );
	}
}
