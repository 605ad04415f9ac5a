/*
 * Hosts the drawer list and computes the player stats shown in its header. updateXpStats sums the
 * logged-in user's task entries from the database into level, XP, skill and heart values, writes
 * them to PreferenceStore and sets the updateneeded_nav_view flag. checkHeartRegen decides when
 * that recount is needed. onResume and the drawer toggle then call reloadHeader, whose bindHeader
 * reads the stored values and clears the flag. setUpDrawer stores the static layout that the click
 * listeners close, so it must run before any drawer click.
 */
package com.zenbenia.zenbenia.nav_drawer;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Navigation drawer fragment showing the player's stats and the drawer tabs.
 */
public class NavDrawerFragment extends Fragment {

	private RecyclerView drawerList;
	/**
	 * Static so DrawerCloseClickListener, DrawerItemClickListener and the item holders can reach it
	 * without a fragment reference. It holds whichever layout setUpDrawer was last given.
	 */
	public static DrawerLayout drawerLayout;
	private View drawerAnchorView;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * Saved and restored through the instance-state bundle under LASTUPDATED.
	 */
	private String lastUpdated;
	public boolean hasSavedState;
	/**
	 * Round-trips through the saved instance state under hearts_seconds_remaining.
	 */
	public int heartsSecondsRemaining;
	public NavDrawerAdapter drawerAdapter;
	/**
	 * Mirrors the LEARNED_DRAWER preference. It stops setUpDrawer from auto-opening the drawer
	 * once the user has opened it.
	 */
	public boolean learnedDrawer;

	private RequestQueue requestQueue;

	/**
	 * Entry point for NavDrawerToggle when the drawer opens. It runs the same recount check as
	 * onResume.
	 */
	static void refreshDrawerState() {
		checkHeartRegen();
	}

	/**
	 * Recomputes all header stats from the database and stores them in PreferenceStore, then sets
	 * updateneeded_nav_view so the next check reloads the header.
	 */
	public static void updateXpStats() {
		QueryBuilder<UserProfile> curProfileQuery = null;

		List<UserProfile> curProfileList = null;
		UsertasksDao db = null;

		try {
			// If getting the DAO throws, db stays null and the method returns without changing any
			// stored value.
			db = LuL.getDaoSession().getUsertasksDao();
		} catch (Exception e) {


		}

		if (db != null) {

			// Query the logged-in user's entries that are not deleted
			curProfileQuery = db.queryBuilder();
			curProfileQuery.where(UsertasksDao.Properties.who.eq(PreferenceStore.getInt("LOGGEDINID", 0)));
			curProfileQuery.where(UsertasksDao.Properties.whenDeleted.eq("null"));

			curProfileList = curProfileQuery.list();
			int totalXP = 0;
			double totalSTR = 0;
			double totalCul = 0;
			double totalEnv = 0;
			double totalCha = 0;
			double totalTal = 0;
			double totalInt = 0;


			// Sums XP and the six skill columns over every matching entry; skills are summed as
			// doubles and truncated only when stored.
			for (int i = 0; i < curProfileList.size(); i++) {
				totalXP = totalXP + curProfileList.get(i).getGainedxp();
				totalSTR = totalSTR + curProfileList.get(i).getSki1();
				totalCul = totalCul + curProfileList.get(i).getSki2();
				totalEnv = totalEnv + curProfileList.get(i).getSki3();
				totalCha = totalCha + curProfileList.get(i).getSki4();
				totalTal = totalTal + curProfileList.get(i).getSki5();
				totalInt = totalInt + curProfileList.get(i).getSki6();
			}


			// XP and Level:
			int level = LuL.getLevel(totalXP);
			// Both values are relative to the XP at the start of the current level. If
			// levelXp[level - 1] were 100, levelXp[level] 250 and totalXP 160, min is 60, max is
			// 150 and the percentage is 40.
			double minXPthisLevel = totalXP - LuL.levelXp[level - 1];
			double maxXPthisLevel = LuL.levelXp[level] - LuL.levelXp[level - 1];
			double percXPthisLevel = minXPthisLevel / maxXPthisLevel * 100;

			// Skill highest:
			double highestSkill = 0;
			// Takes the larger of STR and CUL, with ties going to STR, then raises it to any
			// larger later skill, so highestSkill ends as the maximum of the six totals.
			if (totalSTR >= totalCul) {
				highestSkill = totalSTR;
			} else if (totalCul > totalSTR) {
				highestSkill = totalCul;
			}
			if (totalEnv > highestSkill) {
				highestSkill = totalEnv;
			}
			if (totalCha > highestSkill) {
				highestSkill = totalCha;
			}
			if (totalTal > highestSkill) {
				highestSkill = totalTal;
			}
			if (totalInt > highestSkill) {
				highestSkill = totalInt;
			}

			// Each skill is scaled against the highest one, so the top skill shows 100. With
			// totals of 30 and 60, the bars read 50 and 100, and (int) later truncates values such
			// as 66.7 to 66.
			double percSTR = totalSTR / highestSkill * 100;
			double percCul = totalCul / highestSkill * 100;
			double percEnv = totalEnv / highestSkill * 100;
			double percCha = totalCha / highestSkill * 100;
			double percTal = totalTal / highestSkill * 100;
			double percInt = totalInt / highestSkill * 100;

			// Hearts:
			int maxHearts = LuL.maxHearts;
			// Cutoff timestamp heartRegenMinutes in the past. Entries newer than it still hold a
			// heart empty.
			String dateNowMinusMinutes = LuL.getDateMinusMinutes(LuL.heartRegenMinutes);

			// Query the entries added after the regen cutoff.
			QueryBuilder<UserProfile> heartsFullQuery = db.queryBuilder();
			heartsFullQuery.where(UsertasksDao.Properties.who.eq(PreferenceStore.getInt("LOGGEDINID", 0)));
			heartsFullQuery.where(UsertasksDao.Properties.whenDeleted.eq("null"));
			// Only entries after the cutoff count. Ascending order puts the oldest first, and that
			// is the heart that regenerates next.
			heartsFullQuery.where(UsertasksDao.Properties.when.gt(dateNowMinusMinutes));
			heartsFullQuery.orderAsc(UsertasksDao.Properties.when);
			List<UserProfile> curHeartsList = heartsFullQuery.list();
			int heartsEmpty = curHeartsList.size();
			int heartsNumNow;

			String whenRegenNextHeartNeedsMoreHearts = null;

			if (heartsEmpty > 0) {
				// If positive # of empty hearts returned, it means the # of hearts are lower than full.

				String lastAddedHeart = curHeartsList.get(0).getWhen();
				// Both values are clamped into the range 0 to maxHearts. With maxHearts 5 and 3
				// recent entries, 2 hearts remain and 3 are empty; with 7 entries, 0 remain and 5
				// are empty.
				heartsNumNow = Math.max(maxHearts - heartsEmpty, 0);
				heartsEmpty = Math.min(heartsEmpty, maxHearts);

				// Parsing and formatting use the same pattern in UTC, so the stored regen time has
				// the same format as the completion time. On ParseException the regen time stays null.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
					long result = formatter.parse(lastAddedHeart).getTime();
					// The next regeneration time is the oldest recent entry's time plus
					// heartRegenMinutes converted to milliseconds.
					long heartRegenTime = result + (LuL.heartRegenMinutes * 60000);
					Date regenDate = new Date(heartRegenTime);
					whenRegenNextHeartNeedsMoreHearts = formatter.format(regenDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// If zero or negative hearts returned, it means we have max hearts.
				whenRegenNextHeartNeedsMoreHearts = null;
				heartsNumNow = maxHearts;
				heartsEmpty = 0;

			}
			// Store everything:
			PreferenceStore.putInt("CURLVL", level);
			PreferenceStore.putInt("CURLVL_OFFLINE", level);
			PreferenceStore.putInt("XP_PERC", (int) percXPthisLevel);
			PreferenceStore.putInt("XP_MIN", (int) minXPthisLevel);
			PreferenceStore.putInt("XP_MAX", (int) maxXPthisLevel);
			PreferenceStore.putInt("XP_TOTAL", totalXP);

			PreferenceStore.putInt("STR", (int) totalSTR);
			PreferenceStore.putInt("CUL", (int) totalCul);
			PreferenceStore.putInt("ENV", (int) totalEnv);
			PreferenceStore.putInt("CHA", (int) totalCha);
			PreferenceStore.putInt("TAL", (int) totalTal);
			PreferenceStore.putInt("INTELLECT", (int) totalInt);

			PreferenceStore.putInt("STR_PERC", (int) percSTR);
			PreferenceStore.putInt("CUL_PERC", (int) percCul);
			PreferenceStore.putInt("ENV_PERC", (int) percEnv);
			PreferenceStore.putInt("CHA_PERC", (int) percCha);
			PreferenceStore.putInt("TAL_PERC", (int) percTal);
			PreferenceStore.putInt("INT_PERC", (int) percInt);
			PreferenceStore.putInt("HNUM", heartsNumNow);
			PreferenceStore.putInt("HMAX", maxHearts);
			PreferenceStore.putInt("HEMPTY", heartsEmpty);
			PreferenceStore.putString("HEARTS_WHENREGENOLDEST", whenRegenNextHeartNeedsMoreHearts);

			// Signals onResume and NavDrawerToggle that the header must be rebound. bindHeader
			// clears it again.
			PreferenceStore.putBoolean("updateneeded_nav_view", true);
		}
	}


	/**
	 * Reads only stored preferences and calls updateXpStats when one of three conditions holds:
	 * empty hearts whose stored regen time has passed; empty hearts with no regen time stored; or
	 * a stored level of 1 with XP_MIN 0.
	 */
	private static void checkHeartRegen() {
		String dateWhenRegenNewHeart = PreferenceStore.getStringOrNull("HEARTS_WHENREGENOLDEST");

		// Below statements decide whether the stats need to be recounted.
		if ((PreferenceStore.getInt("HEMPTY", 0) > 0)
				&& (!AppUtils.isNullOrEmpty(dateWhenRegenNewHeart))
				&& (AppUtils.isAfterDate(
				AppUtils.currentUtcTime(), dateWhenRegenNewHeart))) {
			// At least one heart is empty and its regen time has passed, so the heart count needs
			// recomputing.
			updateXpStats();
		} else if ((AppUtils.isNullOrEmpty(dateWhenRegenNewHeart))
				&& (PreferenceStore.getInt("HEMPTY", 0) > 0)) {

			// Hearts are empty but no regen time was stored, for example after a ParseException in
			// updateXpStats, so recount to fill it in.
			updateXpStats();

		} else if ((PreferenceStore.getInt("CURLVL", 0) == 1)
				&& (PreferenceStore.getInt("XP_MIN", 0) == 0)) {
			// Level 1 with XP_MIN 0 matches the stored stats of a player with no XP yet into the
			// level, so those stats are recomputed as well.
			updateXpStats();

		}
	}


	/**
	 * Cancel heart and XP timers.
	 */

	public void cancelTimers() {
		// drawerAdapter is only set in onCreateView, so this must not run before the view exists.
		if (drawerAdapter.heartsTimer != null) {
			drawerAdapter.heartsTimer.cancel();
		}

		if (drawerAdapter.xpTimer != null) {
			drawerAdapter.xpTimer.cancel();
		}
	}


	public void openDrawer() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(GravityCompat.START);
	}

	/**
	 * @return List of items for the Drawer
	 */

	public List<DrawerItem> buildDrawerItems() {

		List<DrawerItem> dItems = new ArrayList<>();
		DrawerItem d;
		String[] dTabTitles;
		dTabTitles = getResources().getStringArray(R.array.drawer_tabs);

		// Offline play swaps in a separate tab list. Each title becomes one DrawerItem in array
		// order, which is also the index passed to selectDrawerItem.
		if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
			dTabTitles = getResources().getStringArray(R.array.drawer_tabs_offline);
		}

		for (int i = 0; i < dTabTitles.length; i++) {
			d = new DrawerItem();
			d.label = dTabTitles[i];
			dItems.add(d);
		}
		return dItems;
	}


	public void notifyHeaderChanged() {
		// Position 0 is always the header, so this rebinds only the header row through
		// onBindViewHolder.
		drawerAdapter.notifyItemChanged(0);


	}

	public void reloadHeader() {

		// Timers are cancelled only when at least one heart is available.
		if (PreferenceStore.getInt("HNUM", 0) > 0){
			cancelTimers();
		}
		try {
			// Any exception from bindHeader is printed and swallowed, so a failed refresh leaves
			// the old header values on screen.
			drawerAdapter.bindHeader();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded here because setUpDrawer reads it to decide whether to open the drawer
		// automatically.
		learnedDrawer = PreferenceStore.getBoolean("LEARNED_DRAWER", false);

		// A non-null bundle means the fragment is being recreated. hasSavedState then stops
		// setUpDrawer from opening the drawer again.
		if (savedInstanceState != null) {
			hasSavedState = true;
			heartsSecondsRemaining = savedInstanceState.getInt("hearts_seconds_remaining");
			lastUpdated = savedInstanceState.getString("LASTUPDATED");
		} else {
			// On a fresh start the next header bind reloads the profile picture without caches.
			PreferenceStore.putBoolean("updateneeded_PP_sm", true);
		}

		requestQueue = VolleySingleton.getInstance().getRequestQueue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		View v = inflater.inflate(R.layout.navdrawer, viewGroup, false);
		drawerList = (RecyclerView) v.findViewById(R.id.drawerList);

		drawerAdapter = new NavDrawerAdapter(getActivity(), buildDrawerItems(), this);

		if (drawerAdapter != null) {
			drawerList.setAdapter(drawerAdapter);

		}


		drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Row taps are detected by RecyclerTouchListener and passed to DrawerItemClickListener
		// with the tapped view's adapter position.
		drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new DrawerItemClickListener(this)));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The recount runs first, so the flag read below already reflects any stats it just
		// rewrote.
		checkHeartRegen();

		boolean updateNeeded = PreferenceStore.getBoolean("updateneeded_nav_view", false);
		int heartsNumNow = PreferenceStore.getInt("HNUM", 0);

		// The header is also reloaded whenever no hearts are stored, even when the update flag is
		// clear.
		if (updateNeeded || heartsNumNow == 0) {
			reloadHeader();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("LASTUPDATED", lastUpdated);
		bundle.putInt("hearts_seconds_remaining", heartsSecondsRemaining);
	}


	public void setUpDrawer(int id, DrawerLayout drawerLayout, Toolbar toolbar) {
		drawerAnchorView = getActivity().findViewById(id);
		// drawerLayout is static, so this assignment replaces the layout that every listener and
		// every fragment instance uses.
		this.drawerLayout = drawerLayout;

		if (hasSavedState && PreferenceStore.getInt("CURLVL", 0) != 0) {
			if (PreferenceStore.getInt("CURLVL", 0) == 1){
				PreferenceStore.getInt("XP_MIN", 0);

			}
		}

		drawerToggle = new NavDrawerToggle(this, getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);


		// The drawer opens automatically only when the user has never opened it and the fragment
		// is not being recreated.
		if (!learnedDrawer && !hasSavedState) {

			// first run of the app starts with the drawer opened
			String gotoExtra = getActivity().getIntent().getStringExtra("goto");

			// A goto extra of notifications keeps the drawer closed.
			if (gotoExtra != null && gotoExtra.equals("notifications")) {
				// Drawer stays closed when going to notifications
			} else {
				drawerLayout.openDrawer(drawerAnchorView);
			}
		}

		// The toggle receives open and close events from here on. Its onDrawerOpened refreshes the
		// stats and header.
		drawerLayout.addDrawerListener(drawerToggle);

		// Sync the toggle once the layout has been set up
		drawerLayout.post(new SyncToggleRunnable(this));
	}



	/**
	 * For the nav header.
	 *
	 * @param pic the header image view
	 * @param c the context
	 * @param updateNeeded whether the cached image has to be bypassed
	 */
	public void loadProfileImage(ImageView pic, Context c,
								 boolean updateNeeded) {
		if (pic == null) {
			return;
		}

		// Offline, the picture is decoded from the stored Base64 text at 300 by 300 and cropped
		// square; no network request is made.
		boolean playOffline = PreferenceStore.getBoolean("PLAYOFFLINE", false);
		if (playOffline){
			pic.setImageBitmap(BitmapUtils.cropToSquare(BitmapUtils.decodeBase64Bitmap(PreferenceStore.getOfflineProfilePic(), 300, 300)));

		} else {
			int id = PreferenceStore.getInt("LOGGEDINID", 0);
			String pathStub = LuL.profilePicUrl;

			String fbid = PreferenceStore.getStringOrNull("FBID");
			// An FBID of 0 is treated like a missing one. String concatenation then writes either
			// case into the URL as the text null.
			if ("0".equals(fbid)) {
				fbid = null;
			}

			// When an update is needed, both memory and network caching are skipped and the flag
			// is then cleared, so later loads use Picasso's caches.
			if (updateNeeded) {
				RequestCreator r = Picasso.get().load(pathStub + id + "/" + fbid);
				r.memoryPolicy(MemoryPolicy.NO_CACHE);
				r.networkPolicy(NetworkPolicy.NO_CACHE);

				r.into(pic);
				PreferenceStore.putBoolean("updateneeded_PP_sm", false);
			} else {
				Picasso.get().load(pathStub + id + "/" + fbid).into(pic);
			}
		}

	}


	/**
	 * Turns raw touches on the drawer list into item clicks, using a GestureDetector to decide
	 * which touch sequences count as clicks.
	 */
	static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
		private GestureDetector gestureDetector;
		private OnItemClickListener itemListener;


		public RecyclerTouchListener(Context context, RecyclerView recyclerView, OnItemClickListener itemListener) {
			this.itemListener = itemListener;
			gestureDetector = new GestureDetector(context, new NavDrawerTapListener(this));
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// A click is reported only when the touch lands on a child and the gesture detector
			// accepts the event. The position reported is the child's adapter position, header
			// included.
			if (child != null && itemListener != null && gestureDetector.onTouchEvent(e)) {
				itemListener.onItemClick(child, rv.getChildAdapterPosition(child));
			}
			// Returning false never takes the touch stream from the RecyclerView, so scrolling and
			// the rows' own click listeners keep working.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}

	}

	/**
	 * Callback for the position of a tapped drawer row. RecyclerTouchListener calls it, and
	 * DrawerItemClickListener implements it.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int i);

	}


}
