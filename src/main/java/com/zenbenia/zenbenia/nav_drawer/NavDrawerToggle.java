/*
 * Drawer toggle that also drives the header refresh. On opening, it reruns the stat recount check,
 * reloads the header when the update flag is set, and records that the user has learned the
 * drawer. Both open and close rebuild the activity's options menu.
 */
package com.zenbenia.zenbenia.nav_drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenbenia.zenbenia.network.PreferenceStore;

class NavDrawerToggle extends ActionBarDrawerToggle {
	final NavDrawerFragment fragment;

	NavDrawerToggle(NavDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
		super(activity, drawerLayout, toolbar, openDescription, closeDescription);
		this.fragment = fragment;
	}

	/**
	 * Called when the drawer is opened.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {

		super.onDrawerOpened(drawerView);

		// The recount runs before the flag is read, so stats that changed just now are shown on
		// this opening.
		NavDrawerFragment.refreshDrawerState();
		boolean updateNeeded = PreferenceStore.getBoolean(
				"updateneeded_nav_view",
				false);
		if (updateNeeded) {
			fragment.reloadHeader();
		}

		// Persisted once, so later setUpDrawer calls no longer open the drawer on launch.
		if (!fragment.learnedDrawer) {
			fragment.learnedDrawer = true;
			PreferenceStore.putBoolean("LEARNED_DRAWER",
					fragment.learnedDrawer);
		}
		fragment.getActivity().invalidateOptionsMenu();
	}

	/**
	 * Called when a drawer has settled in a completely closed state.
	 */
	@Override
	public void onDrawerClosed(View view) {

		// The activity can be gone by the time the close animation settles, so it is checked
		// before use.
		if (this.fragment.getActivity() != null) {
			this.fragment.getActivity().invalidateOptionsMenu();
		}

		super.onDrawerClosed(view);

	}
}
