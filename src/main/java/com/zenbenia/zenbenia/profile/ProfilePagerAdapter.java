package com.zenbenia.zenbenia.profile;

import android.content.res.Resources;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.recent_activity.ActivityFragment;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
	Resources resources = LuL.getAppContext().getResources();
	/**
	 * Field initializers run before either constructor body, so titles come from the app context.
	 * The array needs at least as many entries as getCount() returns.
	 */
	String[] tabTitles = resources.getStringArray( R.array.tabs_profile );

	String username = null;

   /**
    * Intended for profile view of own profile.  The non-username constructor will assume
    * the profile being viewed is the logged-in user.  Then cache
    * username for later.
    */
   public ProfilePagerAdapter( FragmentManager fm ) {
		super( fm );

		// Cache the username for later use in the fragment instance.
		username = PreferenceStore.getStringOrNull( "USERNAME" );
	}

	public ProfilePagerAdapter( FragmentManager fm, String usernameInput ) {
		super( fm );
		username = usernameInput;
	}

	@Override
	public int getCount() {
		// Must match the positions handled in getItem, which returns null for any other position.
		return 2;
	}

	@Override
	public CharSequence getPageTitle( int position ) {
		return tabTitles[ position ];
	}

	@Override
	public Fragment getItem( int position ) {
		Fragment fragment = null;

		// Create fragments for the viewed username
		switch ( position ) {
			case 0:
				fragment = ProfileInfoFragment.newInstance( username );
				break;
			case 1:
				// Both tabs are created for the viewed username, which may be null.
				fragment = ActivityFragment.newInstance( "me", username );
				break;
		}

		return fragment;
	}

}
