/*
 * Shows a user's profile in two swipeable tabs under a toolbar titled with the username from the
 * "username" extra. onCreate installs the toolbar and replaces the title with a custom view. It
 * then hands the username to a ProfilePagerAdapter, whose pages the SlidingTabLayout labels. The
 * options menu opens settings, logs out or goes back.
 */
package com.zenbenia.zenbenia.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.SettingsActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.tabs.SlidingTabLayout;

public class A_ProfileUser extends AppCompatActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.a_profileuser );

		Toolbar toolbar = (Toolbar) findViewById( R.id.app_bar );
		setSupportActionBar( toolbar );

		// Enable back button in actionbar
      if ( getSupportActionBar() != null ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled( true );
         getSupportActionBar().setHomeButtonEnabled(true);
		}

		// May be null if the extra is missing; the same value becomes both the title text and the
		// adapter's username.
		String username = getIntent().getStringExtra( "username" );

		// Setup custom view in action bar
      getSupportActionBar().setDisplayShowCustomEnabled( true );
		// Hiding the built-in title leaves only the custom view inflated below.
		getSupportActionBar().setDisplayShowTitleEnabled( false );

		LayoutInflater layoutInflater = LayoutInflater.from( this );
		// Inflated with no parent because setCustomView attaches it to the action bar.
		View customActionBarView = layoutInflater.inflate( R.layout.appbar_custom, null );

		// Show custom view
      getSupportActionBar().setCustomView( customActionBarView );
		TextView titleTextView = (TextView) customActionBarView.findViewById( R.id.title );
		titleTextView.setText( username );

		ViewPager viewPager = (ViewPager) findViewById( R.id.profileViewPager );
      // Uses the constructor that takes a username, so the tabs show this user rather than the one
      // stored under USERNAME.
      ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter( getSupportFragmentManager(), username );

		viewPager.setAdapter( pagerAdapter );

		SlidingTabLayout tabsLayout = (SlidingTabLayout) findViewById( R.id.profileTabs );
		tabsLayout.setViewPager( viewPager );

	}

	@Override
	public void onSaveInstanceState( Bundle savedInstanceState ) {
		super.onSaveInstanceState( savedInstanceState );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.menu_sub, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {

		int id = item.getItemId();

		if ( id == R.id.options_settings ) {

			// Settings opens only when there is a connection or offline play is enabled in
			// preferences; otherwise a short toast explains.
			if ( !LuL.isOnline() && !PreferenceStore.getBoolean( "PLAYOFFLINE", false ) ) {
				AppUtils.showShortToast( getApplicationContext(), LuL.getResString( R.string.noConnect ) );
			} else {
				Intent i = new Intent( this, SettingsActivity.class );
				startActivity( i );
			}

		} else if ( id == R.id.options_logout ) {
			// The activity finishes first, then LuL.logout receives it as its context.
			finish();
			LuL.logout( this );

		} else if ( id == android.R.id.home ) {
         // Routes the home arrow through onSupportNavigateUp, which calls onBackPressed.
         onSupportNavigateUp();
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

}
