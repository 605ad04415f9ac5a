/*
 * Feeds the drawer's RecyclerView with one header row followed by one text row per DrawerItem.
 * Position 0 is always the header, so getItemCount, getItemViewType and onBindViewHolder all shift
 * item indices by one. The header shows level, XP and six skill values that bindHeader reads from
 * PreferenceStore, where NavDrawerFragment.updateXpStats writes them. The fragment calls
 * bindHeader again whenever those values change. The header holder is cached on first bind so that
 * later refreshes can reach its views without a rebind.
 */
package com.zenbenia.zenbenia.nav_drawer;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;

	/**
	 * Starts as an empty list, but the constructor always replaces it with the list the fragment
	 * supplies.
	 */
	private List<DrawerItem> items = Collections.emptyList();
	private NavDrawerFragment fragment;
	/**
	 * Null until the header row has been bound once. bindHeader does nothing before that.
	 */
	private NavDrawerAdapter.HeaderViewHolder headerHolder;
	private VolleySingleton apiService = VolleySingleton.getInstance();
	/**
	 * Public so NavDrawerFragment.cancelTimers can cancel them; both may be null, which
	 * cancelTimers checks.
	 */
	public CountDownTimer heartsTimer, xpTimer;

	public NavDrawerAdapter(Context context, List<DrawerItem> items, NavDrawerFragment fragment) {
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.items = items;

	}

	@Override
	public int getItemCount() {
		// One extra row for the header: three drawer items give a count of 4, with the header at
		// position 0 and the items at 1 to 3.
		return items.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {

		// Type 0 comes from getItemViewType for position 0, so only the first row inflates the
		// header layout; every other type gets an item row.
		if (type == 0) {
			View view = inflater.inflate(R.layout.navdrawer_header, vg, false);
			return new HeaderViewHolder(view);
		}
		View view = inflater.inflate(R.layout.navdrawer_single, vg, false);

		return new ItemViewHolder(view);
	}

	/**
	 * Copies the stored stats into the cached header views and then clears updateneeded_nav_view,
	 * which tells onResume and the drawer toggle that the header is current. It can be called
	 * directly by the fragment, outside a RecyclerView bind.
	 */
	public void bindHeader() {
		if (headerHolder == null) {
			return;
		}

		// Written by updateXpStats as whole numbers: the percentage through the current level, and
		// the XP gained and needed within that level.
		int xpPer = PreferenceStore.getInt("XP_PERC", 0);
		int xpMin = PreferenceStore.getInt("XP_MIN", 0);
		int xpMax = PreferenceStore.getInt("XP_MAX", 0);

		// This flag defaults to true, so the first load bypasses Picasso's caches.
		// loadProfileImage clears the flag after such a load.
		boolean updateImage = PreferenceStore.getBoolean("updateneeded_PP_sm", true);

		fragment.loadProfileImage(headerHolder.profileImage, fragment.getActivity(), updateImage);

		headerHolder.xpBar.setProgress(xpPer);
		headerHolder.xpText.setText(LuL.getResString(R.string.XP) + " " + xpPer + "%");
		headerHolder.xpCountText.setText((xpMin + " / " + xpMax));
		headerHolder.strText.setText(LuL.getResString(R.string.skill1_STR)
				+ " "
				+ PreferenceStore.getInt("STR", 0));
		headerHolder.culText.setText(LuL.getResString(R.string.skill2_CUL)
				+ " "
				+ PreferenceStore.getInt("CUL", 0));
		headerHolder.envText.setText(LuL.getResString(R.string.skill3_ENV)
				+ " "
				+ PreferenceStore.getInt("ENV", 0));
		headerHolder.chaText.setText(LuL.getResString(R.string.skill4_CHA)
				+ " "
				+ PreferenceStore.getInt("CHA", 0));
		headerHolder.talText.setText(LuL.getResString(R.string.skill5_TAL)
				+ " "
				+ PreferenceStore.getInt("TAL", 0));
		headerHolder.intText.setText(LuL.getResString(R.string.skill6_INT)
				+ " "
				+ PreferenceStore.getInt("INTELLECT", 0));

		headerHolder.strBar.setProgress(PreferenceStore.getInt("STR_PERC",
				0));
		headerHolder.culBar.setProgress(PreferenceStore.getInt("CUL_PERC",
				0));
		headerHolder.envBar.setProgress(PreferenceStore.getInt("ENV_PERC",
				0));
		headerHolder.chaBar.setProgress(PreferenceStore.getInt("CHA_PERC",
				0));
		headerHolder.talBar.setProgress(PreferenceStore.getInt("TAL_PERC",
				0));
		headerHolder.intBar.setProgress(PreferenceStore.getInt("INT_PERC",
				0));
		headerHolder.usernameText.setText(PreferenceStore
				.getStringOrNull("USERNAME"));
		// Prefixing an empty string turns the int level into text; passing the bare int to setText
		// would be taken as a resource id.
		headerHolder.levelText.setText(""
				+ PreferenceStore.getInt("CURLVL",
						0));

		// Hides the header's loading spinner once the values are in place.
		headerHolder.progressBar.setVisibility(View.INVISIBLE);

		PreferenceStore.putBoolean("updateneeded_nav_view",
				false);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

		if (h instanceof HeaderViewHolder) {
			// Keeps the holder so later bindHeader calls from the fragment can update the header
			// without a rebind.
			this.headerHolder = (HeaderViewHolder) h;
			bindHeader();
		} else {
			ItemViewHolder itemHolder = (ItemViewHolder) h;
			// Position minus one maps adapter rows 1..n onto items 0..n-1.
			DrawerItem current = items.get(position - 1);
			itemHolder.itemText.setText(current.label);

		}
	}

	@Override
	public int getItemViewType(int pos) {
		// Must match the type check in onCreateViewHolder: 0 for the header, 1 for items.
		if (pos == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Plain text row. Its own click listener only closes the drawer, while
	 * DrawerItemClickListener, fed by the fragment's touch listener, does the navigation.
	 */
	private class ItemViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {
		TextView itemText;

		private ItemViewHolder(View itemView) {
			super(itemView);
			itemText = (TextView) itemView.findViewById(R.id.navItem);
			itemText.setTypeface(LuL.primaryFont);
			// A click on the text closes the drawer. It does not stop the RecyclerView touch
			// listener, which still sees the same tap.
			itemText.setOnClickListener(this);

		}

		/**
		 * Only closes the drawer. Navigation happens in DrawerItemClickListener.
		 */
		@Override
		public void onClick(View v) {

			NavDrawerFragment.drawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	/**
	 * Holds every view of the header layout, looked up once in the constructor so bindHeader can
	 * set them directly.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;
		TextView xpText, xpCountText, strText, culText, envText, chaText,
				talText, intText,
				usernameText, levelText;
		ProgressBar xpBar, strBar, culBar, envBar, chaBar, talBar, intBar;
		TextView closeButton;
		ImageView profileImage;

		private HeaderViewHolder(View itemView) {
			super(itemView);
			TextView lvlText = (TextView) itemView
					.findViewById(R.id.nav_lvl);
			lvlText.setTypeface(LuL.primaryFont);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
			xpText = (TextView) itemView.findViewById(R.id.nav_bartext_xp);
			xpCountText = (TextView) itemView.findViewById(R.id.nav_bartext_xp2);
			strText = (TextView) itemView.findViewById(R.id.nav_skipttext1);
			culText = (TextView) itemView.findViewById(R.id.nav_skipttext2);
			envText = (TextView) itemView.findViewById(R.id.nav_skipttext3);
			chaText = (TextView) itemView.findViewById(R.id.nav_skipttext4);
			talText = (TextView) itemView.findViewById(R.id.nav_skipttext5);
			intText = (TextView) itemView.findViewById(R.id.nav_skipttext6);
			xpText.setTypeface(LuL.primaryFont);
			xpCountText.setTypeface(LuL.primaryFont);
			strText.setTypeface(LuL.primaryFont);
			culText.setTypeface(LuL.primaryFont);
			envText.setTypeface(LuL.primaryFont);
			chaText.setTypeface(LuL.primaryFont);
			talText.setTypeface(LuL.primaryFont);
			intText.setTypeface(LuL.primaryFont);
			xpBar = (ProgressBar) itemView.findViewById(R.id.nav_xpbar);
			strBar = (ProgressBar) itemView.findViewById(R.id.nav_skipt1);
			culBar = (ProgressBar) itemView.findViewById(R.id.nav_skipt2);
			envBar = (ProgressBar) itemView.findViewById(R.id.nav_skipt3);
			chaBar = (ProgressBar) itemView.findViewById(R.id.nav_skipt4);
			talBar = (ProgressBar) itemView.findViewById(R.id.nav_skipt5);
			intBar = (ProgressBar) itemView.findViewById(R.id.nav_skipt6);
			closeButton = (TextView) itemView.findViewById(R.id.nav_close_drawer);
			// The close button gets a listener that closes the drawer through the fragment's
			// static layout.
			closeButton.setOnClickListener(new DrawerCloseClickListener(this, NavDrawerAdapter.this));
			usernameText = (TextView) itemView.findViewById(R.id.nav_username);
			usernameText.setTypeface(LuL.primaryFont);
			levelText = (TextView) itemView.findViewById(R.id.nav_curlvl);
			levelText.setTypeface(LuL.primaryFont);
			profileImage = (ImageView) itemView.findViewById(R.id.nav_profilepic);
		}
	}
}
