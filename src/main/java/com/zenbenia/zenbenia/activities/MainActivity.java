/*
 * Hosts the main screen and its start-up work. onCreate wires toolbar, drawer and pager, opens a
 * section through showSection, and on a fresh start fires requestSync and
 * requestNotificationCount; the sync reply lands in applySyncResponse, which merges server rows
 * into local tables, refreshes header and own feed, then uploads pending rows. The static
 * loggedInUserId, set first in onCreate, gates server calls through canReachServer and adds the
 * login to them through loginParams. ownFeed is set by FeedPagerAdapter when the own page is built
 * and cleared whenever showSection swaps adapters; donations run from showDonationDialog through
 * launchDonation to the billing helper.
 */
package com.zenbenia.zenbenia.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.CommentCount;
import com.zenbenia.zenbenia.db.CommentCountDao;
import com.zenbenia.zenbenia.db.DaoSession;
import com.zenbenia.zenbenia.db.Goals;
import com.zenbenia.zenbenia.db.GoalsDao;
import com.zenbenia.zenbenia.db.HiddenTasks;
import com.zenbenia.zenbenia.db.HiddenTasksDao;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.nav_drawer.NavDrawerFragment;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.TaskUploader;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.zenbenia.zenbenia.profile.ProfilePagerAdapter;
import com.zenbenia.zenbenia.recent_activity.ActivityFragment;
import com.zenbenia.zenbenia.tabs.SlidingTabLayout;

import app.billing.BillingHelper;
import app.friends.FriendsPagerAdapter;
import app.help.HelpPagerAdapter;
import app.highscores.HighscoresPagerAdapter;
import app.notifications.NotificationsPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: toolbar, navigation drawer, and a ViewPager with a tab strip showing the
 * section picked in the drawer. At start it syncs the user's rows from the server, asks for the
 * number of new notifications and sets up billing for donations.
 */
public class MainActivity extends AppCompatActivity {

    /** Sections in the order of R.array.drawer_tabs; currentIndex holds one of them. */
    static final int SECTION_ACTIVITY = 0;
    static final int SECTION_PROFILE = 1;
    static final int SECTION_FRIENDS = 2;
    static final int SECTION_NOTIFICATIONS = 3;
    static final int SECTION_HIGHSCORES = 4;
    /**
     * SECTION_HELP is also the upper bound that selectDrawerItem accepts.
     */
    static final int SECTION_HELP = 5;
    /** The section each entry of R.array.drawer_tabs_offline opens. */
    static final int[] OFFLINE_SECTIONS = {SECTION_ACTIVITY, SECTION_PROFILE, SECTION_HELP};

    /**
     * The request code handed to launchPurchaseFlow with each donation.
     */
    static final int PURCHASE_REQUEST = 10001;

    /** The id the donation payload carries ("U" + id); set in onCreate. */
    public static int loggedInUserId;

    public NavDrawerFragment navDrawerFragment;
    public ViewPager viewPager;
    public SlidingTabLayout slidingTabLayout;
    /**
     * Starts at 0 (SECTION_ACTIVITY) by field default; showSection writes it and
     * onSaveInstanceState keeps it across recreation.
     */
    public int currentIndex;
    /**
     * Shown only while a first sync fills an empty table; applySyncResponse and onDestroy dismiss
     * it.
     */
    public ProgressDialog progressDialog;
    public BillingHelper billingHelper;
    public BillingHelper.OnQueryFinishedListener initListener;
    /** Store descriptions of donation_1..5. */
    public String auxiliaryString1, auxiliaryString2, auxiliaryString3, auxiliaryString4, auxiliaryString5;
    /** The "me" page of the activity feeds while that section is shown. */
    ActivityFragment ownFeed;
    /**
     * The shared queue from VolleySingleton; the sync and notification requests both go here.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Must come before anything below: canReachServer, loginParams and the empty-table check
        // all read it, and a missing id reads as 0, which makes canReachServer false.
        loggedInUserId = PreferenceStore.getInt("LOGGEDINID", 0);
        requestQueue = VolleySingleton.getInstance().getRequestQueue();

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Inflated with no parent, so it can become the action bar's custom view below.
        View titleView = LayoutInflater.from(this).inflate(R.layout.appbar_custom, null);
        TextView title = (TextView) titleView.findViewById(R.id.title);
        title.setText(getTitle());
        title.setTypeface(LuL.primaryFont);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden and the custom view shows it instead, so the title uses
        // LuL.primaryFont.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(titleView);

        viewPager = (ViewPager) findViewById(R.id.main_pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        findViewById(R.id.main_categories).setOnClickListener(new CatListClickListener(this));
        findViewById(R.id.main_donate).setOnClickListener(new DonateClickListener(this));

        // The header's figures come from the local rows; the drawer shows them once set up.
        NavDrawerFragment.updateXpStats();
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment is found through the framework FragmentManager, not the support one
        // the pager adapters use.
        navDrawerFragment = (NavDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        navDrawerFragment.setUpDrawer(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // A recreated activity reopens its saved section (0 if none was saved); a fresh one opens
        // notifications when the launching intent carries goto=notifications, and otherwise keeps
        // the field default 0.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex", SECTION_ACTIVITY);
        } else if ("notifications".equals(getIntent().getStringExtra("goto"))) {
            currentIndex = SECTION_NOTIFICATIONS;
        }
        // showSection also turns an unknown index into SECTION_ACTIVITY.
        showSection(currentIndex);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(LuL.getResString(R.string.main_syncing));
        progressDialog.setIndeterminate(true);
        // Only a fresh start sends the sync and notification requests, so recreation does not send
        // them again.
        if (savedInstanceState == null) {
            // After a fresh install the user waits for the rows; otherwise the sync runs unseen.
            if (LuL.getDaoSession().getUsertasksDao().queryBuilder()
                    .where(UsertasksDao.Properties.who.eq(loggedInUserId)).count() == 0 && canReachServer()) {
                // Example: a first online launch with no USERTASKS rows for this user shows the
                // dialog; one existing row, or offline play, skips it.
                progressDialog.show();
            }
            // Both requests check canReachServer themselves, so offline they return without
            // sending anything.
            requestSync();
            requestNotificationCount();
        }

        // Billing is set up on every creation, fresh or not; startSetup is handed a
        // DonationQueryListener, and initListener is built alongside it.
        billingHelper = new BillingHelper(this);
        initListener = new InventorySetupListener(this);
        billingHelper.startSetup(new DonationQueryListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes so its window is not left attached to a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // drawerLayout is a static on NavDrawerFragment and may still be null; then Back falls
        // through to the default.
        if (NavDrawerFragment.drawerLayout != null && NavDrawerFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            navDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.options_settings) {
            // Settings need a connection unless the user plays offline.
            if (LuL.isOnline() || PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                startActivity(new Intent(this, SettingsActivity.class));
            } else {
                AppUtils.showLongToast(this, LuL.getResString(R.string.noConnect));
            }
            return true;
        } else if (id == R.id.options_logout) {
            // The screen is finished first, then LuL.logout runs with this activity as its
            // argument.
            finish();
            LuL.logout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the drawer entry at index (of drawer_tabs, or drawer_tabs_offline when playing offline). */
    public void selectDrawerItem(int index) {
        int section = index;
        if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            // Offline the drawer lists three rows, so the index is mapped: 0 to 0, 1 to 1, 2 to
            // SECTION_HELP (5), and 3 or more, or a negative index, to -1.
            section = (index >= 0 && index < OFFLINE_SECTIONS.length) ? OFFLINE_SECTIONS[index] : -1;
        }
        // The header row gives -1.
        if (section >= 0 && section <= SECTION_HELP) {
            // Online the index is used as is, so 6 or more is ignored just like -1.
            showSection(section);
        }
    }

    /** Shows a section in the pager; the tab strip only when it has more than one page. */
    void showSection(int section) {
        FragmentManager fm = getSupportFragmentManager();
        PagerAdapter adapter;
        // Cleared because the old feed page goes with the old adapter; FeedPagerAdapter sets it
        // again when it builds page 0.
        ownFeed = null;
        switch (section) {
            case SECTION_PROFILE:
                adapter = new ProfilePagerAdapter(fm);
                break;
            case SECTION_FRIENDS:
                adapter = new FriendsPagerAdapter(fm);
                break;
            case SECTION_NOTIFICATIONS:
                adapter = new NotificationsPagerAdapter(fm);
                break;
            case SECTION_HIGHSCORES:
                adapter = new HighscoresPagerAdapter(fm);
                break;
            case SECTION_HELP:
                adapter = new HelpPagerAdapter(fm);
                break;
            default:
                // Any other value, for example -1 or 9, falls back to the activity feeds and is
                // stored as 0.
                section = SECTION_ACTIVITY;
                adapter = new FeedPagerAdapter(this, fm);
        }
        // Stored after that fallback, so onSaveInstanceState always saves a section in range.
        currentIndex = section;
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
        // Notifications (one page) and the offline feed (one page) hide the strip; the three
        // online feed pages show it.
        slidingTabLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    private static boolean canReachServer() {
        // All three must hold: not playing offline, a connection, and a positive user id.
        return !PreferenceStore.getBoolean("PLAYOFFLINE", false) && LuL.isOnline() && loggedInUserId > 0;
    }

    private static String loginParams() {
        // The login key is URL-encoded, and an absent one sends an empty value; e.g. id 42 and key
        // "a b" give loggedinid=42&loginkey=a%20b.
        return "loggedinid=" + loggedInUserId + "&loginkey=" + Uri.encode(PreferenceStore.getStringOrDefault("LOGINKEY", ""));
    }

    /** Asks the server for the user's rows and settings; the reply goes to applySyncResponse. */
    void requestSync() {
        if (!canReachServer()) {
            return;
        }
        // A GET with no body; the login travels in the query string.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, LuL.baseUrl + "a_sync.php?" + loginParams(),
                (JSONObject) null, new StartupResponseListener(this), new StartupErrorListener(this));
        // Allows a 30-second timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Fills the tables only the server fills: the user's USERTASKS rows (rows with changes not yet
     * uploaded are kept as they are), GOALS, HIDDEN_TASKS and COMMENT_COUNT (a table whose array is
     * in the reply is replaced), and the preferences in "prefs". Then recounts the header, rebuilds
     * the own feed and uploads what is pending.
     */
    void applySyncResponse(JSONObject reply) throws JSONException {
        DaoSession session = LuL.getDaoSession();
        // who is read once, so every table below is filtered by the same id.
        int who = loggedInUserId;

        // A missing or non-array "usertasks" leaves the table untouched; local rows missing from
        // the reply are never removed here.
        JSONArray rows = reply.optJSONArray("usertasks");
        if (rows != null) {
            UsertasksDao dao = session.getUsertasksDao();
            Map<Integer, UserProfile> byId = new HashMap<>();
            Map<String, UserProfile> notUploaded = new HashMap<>();
            // Local rows are split in two: rows with a positive server id go into byId, the rest
            // into notUploaded keyed by tasknum and when, e.g. tasknum 7 gives "7|" followed by
            // its when text.
            for (UserProfile row : dao.queryBuilder().where(UsertasksDao.Properties.who.eq(who)).list()) {
                if (row.getId() != null && row.getId() > 0) {
                    byId.put(row.getId(), row);
                } else {
                    notUploaded.put(row.getTasknum() + "|" + row.getWhen(), row);
                }
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                int id = r.getInt("id");
                String when = r.getString("when");
                // text() turns a JSON null or missing key into its default: when_edited gets the
                // zero timestamp string, when_deleted the literal string "null" that
                // deleteAllPendingForTask filters on, and descrip stays null.
                String whenEdited = text(r, "when_edited", "0000-00-00 00:00:00");
                String whenDeleted = text(r, "when_deleted", "null");
                String descrip = text(r, "descrip", null);
                // A reply row whose id is in byId updates that row; otherwise it is inserted
                // unless a not-uploaded row with the same tasknum and when exists. A missing
                // required key such as id or tasknum throws JSONException to the caller and stops
                // the merge.
                UserProfile local = byId.get(id);
                if (local != null) {
                    // A local row with an edit or delete still to upload keeps its own values, so
                    // the server copy cannot undo it; Boolean.TRUE.equals treats a null flag as
                    // false.
                    if (!Boolean.TRUE.equals(local.getSyncmeEdited()) && !Boolean.TRUE.equals(local.getSyncmeDeleted())) {
                        local.setWhenEdited(whenEdited);
                        local.setWhenDeleted(whenDeleted);
                        local.setDescrip(descrip);
                        // Only when_edited, when_deleted and descrip are refreshed; the tasknum,
                        // XP and skill values of an existing row stay as stored.
                        dao.update(local);
                    }
                } else if (!notUploaded.containsKey(r.getInt("tasknum") + "|" + when)) {
                    // A row whose upload is still under way is left for its reply to number.
                    dao.insert(new UserProfile(null, id, who, r.getInt("tasknum"), when, whenEdited, whenDeleted, descrip,
                            r.getInt("gainedxp"), r.getInt("ski1"), r.getInt("ski2"), r.getInt("ski3"),
                            r.getInt("ski4"), r.getInt("ski5"), r.getInt("ski6"), null, false, false, false));
                }
            }
        }

        JSONArray goals = reply.optJSONArray("goals");
        if (goals != null) {
            GoalsDao goalsDao = session.getGoalsDao();
            // This user's goals are deleted in SQL and rebuilt from the reply, so an empty array
            // clears them all.
            goalsDao.queryBuilder().where(GoalsDao.Properties.who.eq(who)).buildDelete().executeDeleteWithoutDetachingEntities();
            for (int i = 0; i < goals.length(); i++) {
                goalsDao.insert(new Goals(null, goals.getJSONObject(i).getInt("tasknum"), who));
            }
        }

        JSONArray hidden = reply.optJSONArray("hiddentasks");
        if (hidden != null) {
            HiddenTasksDao hiddenDao = session.getHiddenTasksDao();
            // The same replace-all for hidden tasks, again limited to this user.
            hiddenDao.queryBuilder().where(HiddenTasksDao.Properties.who.eq(who)).buildDelete().executeDeleteWithoutDetachingEntities();
            for (int i = 0; i < hidden.length(); i++) {
                hiddenDao.insert(new HiddenTasks(null, hidden.getJSONObject(i).getInt("tasknum"), who));
            }
        }

        JSONArray counts = reply.optJSONArray("commentcount");
        if (counts != null) {
            CommentCountDao countDao = session.getCommentCountDao();
            // Unlike the two tables above, the whole COMMENT_COUNT table is cleared, not only this
            // user's rows.
            countDao.deleteAll();
            for (int i = 0; i < counts.length(); i++) {
                JSONObject c = counts.getJSONObject(i);
                countDao.insert(new CommentCount(null, c.getInt("id"), c.getInt("count")));
            }
        }

        JSONArray prefs = reply.optJSONArray("prefs");
        // Only the first object of "prefs" is read; an empty array changes nothing.
        if (prefs != null && prefs.length() > 0) {
            applyPrefs(prefs.getJSONObject(0));
        }

        // The order matters: the XP figures are recounted from the merged rows before the header
        // redraws them, and pending uploads start only after the merge has left those rows in
        // place.
        NavDrawerFragment.updateXpStats();
        navDrawerFragment.reloadHeader();
        rebuildOwnFeed();
        // The dialog is shown only for an empty table, so it may not be showing here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        uploadPendingTasks();
    }

    /** The preferences the server keeps for the user. */
    private static void applyPrefs(JSONObject prefs) throws JSONException {
        // Only these ten keys are copied; anything else in the object is ignored.
        String[] keys = {"FRIENDCOUNT", "JOINED", "pref_emailset", "pref_emailnews", "pref_autohide", "pref_timezone",
                "pref_hideactivity", "pref_hidehiscores", "pref_hideprofile", "pref_nocomment"};
        for (String key : keys) {
            // A null or missing key is skipped, so the stored value stays as it was.
            if (prefs.isNull(key)) {
                continue;
            }
            Object value = prefs.get(key);
            // The stored type follows the JSON type: true is stored as a boolean and 3 as an int,
            // while a string or any other value, such as a long or a double, is stored as its
            // text, e.g. 2.5 becomes "2.5".
            if (value instanceof Boolean) {
                PreferenceStore.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                PreferenceStore.putInt(key, (Integer) value);
            } else {
                PreferenceStore.putString(key, value.toString());
            }
        }
    }

    private static String text(JSONObject row, String key, String orThis) throws JSONException {
        // isNull is true both for JSON null and for a missing key, so either case gives orThis.
        return row.isNull(key) ? orThis : row.getString(key);
    }

    /** Rebuilds the own feed from the local rows, if it is on screen. */
    void rebuildOwnFeed() {
        // getView is null while the fragment has no view; then nothing is rebuilt and updateneeded
        // stays as it was.
        if (ownFeed != null && ownFeed.getView() != null) {
            ownFeed.refreshActivities(true);
            PreferenceStore.putBoolean("updateneeded", false);
        }
    }

    /** Refetches the user's own rows and rebuilds the own feed; applySyncResponse then uploads what is pending. */
    public void fetchUserActivity() {
        if (canReachServer()) {
            requestSync();
        } else {
            rebuildOwnFeed();
        }
        // updateneeded is cleared in both branches, even when the sync is only queued.
        PreferenceStore.putBoolean("updateneeded", false);
    }

    /** Sends the rows flagged syncme_created, syncme_edited and syncme_deleted to the server. */
    public static void uploadPendingTasks() {
        TaskUploader.uploadPending();
    }

    /** Deletes the user's achievement with this server id. */
    public static void deleteUserTask(int usertaskId) {
        UsertasksDao dao = LuL.getDaoSession().getUsertasksDao();
        // Matches the logged-in user and the server id; with no match no row changes, but
        // markDeleted still sets updateneeded.
        markDeleted(dao, dao.queryBuilder().where(UsertasksDao.Properties.who.eq(PreferenceStore.getInt("LOGGEDINID", 0)),
                UsertasksDao.Properties.id.eq(usertaskId)).list());
    }

    /** Deletes the user's achievements of this task that have not reached the server yet. */
    public static void deleteAllPendingForTask(int tasknum) {
        UsertasksDao dao = LuL.getDaoSession().getUsertasksDao();
        // id 0 picks rows the server has not numbered, and whenDeleted "null" skips rows already
        // deleted.
        markDeleted(dao, dao.queryBuilder().where(UsertasksDao.Properties.who.eq(PreferenceStore.getInt("LOGGEDINID", 0)),
                UsertasksDao.Properties.tasknum.eq(tasknum), UsertasksDao.Properties.id.eq(0),
                UsertasksDao.Properties.whenDeleted.eq("null")).list());
    }

    /**
     * Stamps when_deleted and when_edited. A row the server holds is flagged syncme_deleted; one it
     * never got is no longer to be created. The own feed rebuilds when it shows again.
     */
    static void markDeleted(UsertasksDao dao, List<UserProfile> rows) {
        // One timestamp serves every row, so when_deleted and when_edited are equal across a call.
        String now = AppUtils.currentUtcTime();
        for (UserProfile row : rows) {
            row.setWhenDeleted(now);
            row.setWhenEdited(now);
            // The id test mirrors applySyncResponse: a positive id means the server holds the row.
            if (row.getId() != null && row.getId() > 0) {
                row.setSyncmeDeleted(true);
            } else {
                row.setSyncmeCreated(false);
            }
            dao.update(row);
        }
        // Set even when the list is empty.
        PreferenceStore.putBoolean("updateneeded", true);
    }

    /** Asks how many notifications arrived since the last check. */
    void requestNotificationCount() {
        if (!canReachServer()) {
            return;
        }
        String url = LuL.baseUrl + "a_notifications.php?" + loginParams();
        String lastChecked = PreferenceStore.getStringOrNull("notifications_lastchecked");
        // Without a stored notifications_lastchecked the parameter is left out of the URL.
        if (lastChecked != null) {
            url += "&lastchecked=" + Uri.encode(lastChecked);
        }
        // No retry policy is set here, so the queue's default applies; failures go to
        // ErrorLogListener.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new NotificationCountListener(this), new ErrorLogListener(this)));
    }

    /** A message with buttons to open the notifications, open help, or close. */
    public void showMessageDialog(String message) {
        // A finishing activity cannot show a dialog, so the message is dropped.
        if (isFinishing()) {
            return;
        }
        // Rotation is locked while the dialog is up and is paired with the cancel and dismiss
        // listeners set below.
        AppUtils.lockToRotation(this, "MainActivity");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(FontSpan.createSpannableText(R.string.app_name))
                .setMessage(message)
                .setIcon(R.drawable.dialog_icon)
                .setPositiveButton(LuL.getResString(R.string.main_dialog_show), new ShowNotificationsClickListener(this))
                .setNeutralButton(LuL.getResString(R.string.main_dialog_help), new ShowHelpClickListener(this))
                .setNegativeButton(LuL.getResString(R.string.main_dialog_close), new EmptyClickListener(this))
                .setOnCancelListener(new OrientationResetCancelListener(this))
                .setOnDismissListener(new OrientationResetDismissListener(this));
        Dialog dialog = builder.show();
        // The custom background is applied only from Lollipop up and only when the dialog has a
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
        }
    }

    /** The five donations, by their store descriptions where the store gave them. */
    void showDonationDialog() {
        String[] labels = getResources().getStringArray(R.array.main_donation_labels);
        // Index i of descriptions belongs to donation_(i+1), so the labels array must hold at most
        // five entries; a null or empty description keeps the label from resources.
        String[] descriptions = {auxiliaryString1, auxiliaryString2, auxiliaryString3, auxiliaryString4, auxiliaryString5};
        for (int i = 0; i < labels.length; i++) {
            if (!AppUtils.isNullOrEmpty(descriptions[i])) {
                labels[i] = descriptions[i];
            }
        }
        // Locked before showing; Cancel and backing out reach the listeners below, and a picked
        // row goes on to launchDonation.
        AppUtils.lockToRotation(this, "MainActivity");
        new AlertDialog.Builder(this)
                .setTitle(FontSpan.createSpannableText(R.string.main_donate_title))
                .setItems(labels, new DonationChoiceListener(this))
                .setNegativeButton(LuL.getResString(R.string.btn_cancel), new OrientationResetClickListener(this))
                .setOnCancelListener(new OrientationResetCancelListener(this))
                .show();
    }

    /** Starts the store's purchase of sku; PurchaseFinishedListener finishes it. */
    void launchDonation(String sku) {
        try {
            // The payload is "U" plus the user id, e.g. "U42", and PURCHASE_REQUEST is the request
            // code.
            billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST, new PurchaseFinishedListener(this), "U" + loggedInUserId);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
            // On a failed launch the orientation locked by showDonationDialog is released here.
            AppUtils.unlockOrientation(this, "MainActivity");
        }
    }

    /** Looks up the user's purchases; "startup" marks any donation owned, a SKU consumes that one. */
    void queryPurchase(String sku) throws BillingHelper.BillingException {
        // The sku travels inside PurchaseHistoryListener together with a PurchaseNoOpListener; a
        // BillingException from the query reaches the caller.
        billingHelper.queryInventory(false, null, null, new PurchaseHistoryListener(this, sku, new PurchaseNoOpListener(this)));
    }

    /** The store's test products, which carry no real order id. */
    static boolean isTestProductId(String sku) {
        // Example: "android.test.purchased" gives true, while "donation_1" and null give false.
        return sku != null && sku.startsWith("android.test.");
    }

    /** The activity feeds: the user's own, friends' and everyone's; only the own one offline. */
    static class FeedPagerAdapter extends FragmentStatePagerAdapter {
        final MainActivity activity;
        /**
         * whoViews sets both the page count and each page's feed; offline it holds only "me".
         */
        final String[] whoViews;
        final String[] titles;

        FeedPagerAdapter(MainActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
            // titles is indexed by page position, so R.array.tabs_activity needs at least as many
            // entries as whoViews.
            titles = activity.getResources().getStringArray(R.array.tabs_activity);
            whoViews = PreferenceStore.getBoolean("PLAYOFFLINE", false)
                    ? new String[]{"me"} : new String[]{"me", "friends", "community"};
        }

        @Override
        public Fragment getItem(int position) {
            // Makes a new feed fragment; FragmentStatePagerAdapter calls this only when it holds
            // no fragment for that position.
            return ActivityFragment.newWhoViewInstance(whoViews[position]);
        }

        @Override
        public int getCount() {
            return whoViews.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for the position or one made by getItem;
            // page 0 is "me" both online and offline, so it becomes ownFeed for rebuildOwnFeed.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                activity.ownFeed = (ActivityFragment) fragment;
            }
            return fragment;
        }
    }
}
