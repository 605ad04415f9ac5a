/*
 * Handles taps on drawer rows, which arrive through RecyclerTouchListener. Each tap closes the
 * drawer, then either asks MainActivity to open the chosen section or shows a no-connection toast.
 */
package com.zenbenia.zenbenia.nav_drawer;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

class DrawerItemClickListener implements NavDrawerFragment.OnItemClickListener {
	final NavDrawerFragment fragment;

	DrawerItemClickListener(NavDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The drawer closes before the connectivity check, so it also closes when navigation is
		// refused.
		NavDrawerFragment.drawerLayout.closeDrawer(GravityCompat.START);

		// Navigation needs either a connection or offline play. Subtracting one turns the adapter
		// position, where the header sits at 0, into an index into the drawer items; for example,
		// the first row at position 1 becomes selectDrawerItem(0).
		if (LuL.isOnline() ||
				PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
			((MainActivity) fragment.getActivity()).selectDrawerItem((position - 1));
		} else {
			AppUtils.showLongToast(fragment.getActivity(), LuL.getResString(R.string.noConnect));
		}
	}
}
