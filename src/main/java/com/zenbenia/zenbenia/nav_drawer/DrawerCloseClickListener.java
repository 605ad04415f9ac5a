/*
 * Click listener for the drawer header's close button: it closes the start-side drawer through the
 * static NavDrawerFragment.drawerLayout, so setUpDrawer must have run first.
 */
package com.zenbenia.zenbenia.nav_drawer;

import android.support.v4.view.GravityCompat;
import android.view.View;

/**
 * Closes the drawer from the header's close button.
 */
class DrawerCloseClickListener implements View.OnClickListener {
	final NavDrawerAdapter.HeaderViewHolder header;
	final NavDrawerAdapter adapter;

	DrawerCloseClickListener(NavDrawerAdapter.HeaderViewHolder header, NavDrawerAdapter adapter) {
		this.header = header;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// This goes through the static layout rather than the stored holder or adapter, so it
		// closes whichever layout setUpDrawer was last given.
		NavDrawerFragment.drawerLayout.closeDrawer(GravityCompat.START);
	}

}
