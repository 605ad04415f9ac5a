/*
 * Posted by setUpDrawer. It syncs the toggle's indicator with the drawer's open state after queued
 * layout work runs.
 */
package com.zenbenia.zenbenia.nav_drawer;

class SyncToggleRunnable implements Runnable {
	final NavDrawerFragment fragment;

	SyncToggleRunnable(NavDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.drawerToggle.syncState();
	}
}
