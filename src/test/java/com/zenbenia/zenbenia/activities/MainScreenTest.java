/*
 * Launches MainActivity, either after a real login or with a user already stored, and waits for
 * the requests it sends through the shared Volley queue to be answered. It then checks the drawer,
 * header figures, sections, startup sync into the usertasks table, the notifications dialog,
 * donations and logout. settle() spins the main looper until every request this test sent has been
 * delivered, ignoring requests earlier tests left in the static queue. Server state is arranged
 * before launch with helpers such as achievement, comment and befriend. Results are read back from
 * the DAO tables, PreferenceStore and the header's text views.
 */
package com.zenbenia.zenbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.cat_list.A_CatList;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.login.A_Login;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.zenbenia.zenbenia.profile.ProfilePagerAdapter;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingHelper;
import app.billing.Purchase;
import app.friends.FriendsPagerAdapter;
import app.help.HelpPagerAdapter;
import app.highscores.HighscoresPagerAdapter;
import app.notifications.NotificationsPagerAdapter;
import server.Store;

/** The main screen's jobs, from the start, against the server stand-in. */
public class MainScreenTest extends AppTest {

    /**
     * Set by launch; text() and section() read from it.
     */
    private MainActivity activity;
    /**
     * Set only by the donation test, so reset() can consume it afterwards.
     */
    private Purchase purchase;

    /** Requests earlier tests left in the app's static queue, whose replies went to their loopers. */
    private final Set<Object> leftOver = Collections.newSetFromMap(new IdentityHashMap<>());

    @Before
    public void noteLeftOverRequests() {
        // A filter that always returns false cancels nothing; here it only visits every queued
        // request so it can be noted.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(request -> {
            leftOver.add(request);
            return false;
        });
    }

    @After
    public void reset() {
        // The flag is static and outlives the activity, so it is cleared and no test starts with a
        // sync marked running.
        LuL.syncInProgress = false;
        // Consumes the donation test's purchase so it is not left in place for later tests.
        if (purchase != null) new BillingHelper(null).consume(purchase, (p, r) -> { });
    }

    private MainActivity launch(Intent intent) {
        // setup runs create, start and resume, and visible attaches the window, so views are laid
        // out for screenshots and isShown.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Logs in on the login screen (its password is "secret") and gives the intent it starts. */
    private static Intent logIn(String name) {
        // Goes through the real login screen so MainActivity receives whatever extras the login
        // puts on its intent.
        A_Login login = Robolectric.buildActivity(A_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_logininfo)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_submit).performClick();
        // The login reply arrives asynchronously, and the started intent only exists once it is
        // handled.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private MainActivity launch() {
        return launch(new Intent());
    }

    /** Runs the main looper until every request out has had its reply delivered, then lets animations end. */
    private void settle() {
        // Replies are posted to the main looper, so idling until the count reaches zero lets each
        // handler run. The extra second lets timed animations such as the drawer slide end.
        idleUntil(() -> requestsOut() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The requests this test sent that await their reply (the filter counts them and cancels none). */
    private int requestsOut() {
        int[] out = {0};
        VolleySingleton.getInstance().getRequestQueue().cancelAll(request -> {
            // Requests noted in noteLeftOverRequests are skipped, so only this test's traffic
            // counts.
            if (!leftOver.contains(request)) out[0]++;
            return false;
        });
        return out[0];
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private UsertasksDao rows() {
        return LuL.getDaoSession().getUsertasksDao();
    }

    private Class<?> section() {
        // Sections are told apart by the class of the pager's adapter.
        return activity.viewPager.getAdapter().getClass();
    }

    private Store.Achievement achievement(Store.User u, int id, int xp, int... ski) {
        // Spreads dates over days 1 to 9; for example, id 501 gives 501 % 9 + 1 = 7, so
        // "2020-01-07 10:00:00". Each achievement is for task 8, and ski values fill from the
        // first skill slot onward.
        Store.Achievement a = achieved(server.store, u, xp, "2020-01-0" + (id % 9 + 1) + " 10:00:00");
        a.id = id;
        a.tasknum = 8;
        a.descrip = "walked " + id;
        System.arraycopy(ski, 0, a.ski, 0, ski.length);
        return a;
    }

    private UserProfile reread(UserProfile row) {
        // Reads the row again by its local key to see what the sync wrote.
        return rows().queryBuilder().where(UsertasksDao.Properties.pk.eq(row.getPk())).unique();
    }

    /** A completion stored as the achievement form stores it, not yet uploaded. */
    private UserProfile pendingRow(int who, String when, int xp, int str, int cul) {
        // No pk is given, so insert assigns one, and the server id is 0. Then come who, task 8,
        // when, the never-edited and not-deleted sentinels, the description, XP, STR, CUL and four
        // zero skills. No image follows, with only the created flag pending.
        UserProfile row = new UserProfile(null, 0, who, 8, when, "0000-00-00 00:00:00", "null", "a walk", xp,
                str, cul, 0, 0, 0, 0, null, true, false, false);
        rows().insert(row);
        return row;
    }

    @Test
    public void opensAfterLoginWithTheDrawerAndHeader() throws Exception {
        user("ann");
        launch(logIn("ann"));

        // After a login the drawer starts open and the header shows level 1 with 0 of 100 XP. Once
        // the drawer closes, the feed is the section shown.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("ann", text(R.id.nav_username));
        assertEquals("1", text(R.id.nav_curlvl));
        assertEquals("0 / 100", text(R.id.nav_bartext_xp2));
        screenshot(activity, "main_drawer");
        activity.navDrawerFragment.closeDrawer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.FeedPagerAdapter.class, section());
        screenshot(activity, "main_screen"); // this draw ends the drawer's slide; the next one shows the screen
        screenshot(activity, "main_screen");
    }

    @Test
    public void eachDrawerItemOpensItsSection() {
        loggedIn("ann");
        launch();
        Class<?>[] sections = {MainActivity.FeedPagerAdapter.class, ProfilePagerAdapter.class, FriendsPagerAdapter.class,
                NotificationsPagerAdapter.class, HighscoresPagerAdapter.class, HelpPagerAdapter.class};
        // Taps drawer positions 6 down to 1; position i must open sections[i - 1] and set
        // currentIndex to i - 1.
        for (int i = sections.length; i >= 1; i--) {
            tapDrawer(activity, i);
            assertEquals(sections[i - 1], section());
            assertEquals(i - 1, activity.currentIndex);
        }
        assertEquals(View.VISIBLE, activity.slidingTabLayout.getVisibility());
        // Position 6 is help, whose text is the formatted helptext resource.
        assertEquals(LuL.formatText(LuL.getResString(R.string.helptext)).toString(), helpAfterTapping(6));
    }

    private String helpAfterTapping(int position) {
        tapDrawer(activity, position);
        assertEquals(HelpPagerAdapter.class, section());
        return ((TextView) activity.viewPager.findViewById(R.id.helptext)).getText().toString();
    }

    @Test
    public void offlineTheDrawerHasTheOfflineItems() {
        A_Login login = Robolectric.buildActivity(A_Login.class).setup().get();
        // Play offline starts the main screen with a four-item drawer, where position 2 is the
        // profile and 3 is help with the offline text.
        login.findViewById(R.id.login_playOffline).performClick();
        launch(shadowOf(login).getNextStartedActivity());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        assertEquals(4, list.getAdapter().getItemCount());
        tapDrawer(activity, 2);
        assertEquals(ProfilePagerAdapter.class, section());
        assertEquals(LuL.formatText(LuL.getResString(R.string.helptext_offline)).toString(), helpAfterTapping(3));
        assertEquals(MainActivity.SECTION_HELP, activity.currentIndex);
    }

    @Test
    public void theCategoriesButtonOpensTheCategories() {
        loggedIn("ann");
        launch();
        activity.findViewById(R.id.main_categories).performClick();
        assertEquals(A_CatList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithCompletionsSeesLevelXpAndSkillsInTheHeader() throws Exception {
        Store.User ann = loggedIn("ann");
        // XP 70 + 80 = 150 shows as level 2, 50 of 200 into it, 25%. STR sums 3 + 1 = 4 and CUL 0
        // + 2 = 2, and CUL's bar is 2 of the top 4, so 50.
        achievement(ann, 501, 70, 3, 0, 1);
        achievement(ann, 502, 80, 1, 2);
        launch();
        assertEquals("2", text(R.id.nav_curlvl));
        assertEquals("XP 25%", text(R.id.nav_bartext_xp));
        assertEquals("50 / 200", text(R.id.nav_bartext_xp2));
        assertEquals("STR 4", text(R.id.nav_skipttext1));
        assertEquals("CUL 2", text(R.id.nav_skipttext2));
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.nav_skipt2)).getProgress());
        screenshot(activity, "main_header");
    }

    @Test
    public void startupSyncRestoresTheUsersRowsAfterAFreshInstall() {
        Store.User ann = user("ann");
        Store.User bob = user("bob");
        Store.Achievement walk = achievement(ann, 501, 70, 3);
        achievement(ann, 502, 80, 1).whenDeleted = "2020-02-01 00:00:00";
        achievement(bob, 503, 10);
        ann.goals.add(8);
        ann.hidden.add(9);
        comment(bob, walk, null, null);
        befriend(server.store, bob, ann, true);
        ann.settings.put("pref_hideprofile", "true");
        ann.settings.put("pref_timezone", "Europe/Berlin");

        activity = Robolectric.buildActivity(MainActivity.class, logIn("ann")).setup().get();
        settle();
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.progressDialog.isShowing());

        // Only ann's two achievements come back, bob's 503 is left out, and the deleted one keeps
        // its whenDeleted. Ordering by server id puts 501 first.
        List<UserProfile> restored = rows().queryBuilder().orderAsc(UsertasksDao.Properties.id).list();
        assertEquals(2, restored.size());
        assertEquals(501, (int) restored.get(0).getId());
        assertEquals("walked 501", restored.get(0).getDescrip());
        assertEquals("null", restored.get(0).getWhenDeleted());
        assertEquals("2020-02-01 00:00:00", restored.get(1).getWhenDeleted());
        // Goals, hidden tasks, the count of bob's comment on 501, the friendship and both settings
        // are restored as well.
        assertEquals(8, (int) LuL.getDaoSession().getGoalsDao().loadAll().get(0).getTasknum());
        assertEquals(9, (int) LuL.getDaoSession().getHiddenTasksDao().loadAll().get(0).getTasknum());
        assertEquals(1, (int) LuL.getDaoSession().getCommentCountDao().loadAll().get(0).getCommentCount());
        assertEquals(1, PreferenceStore.getInt("FRIENDCOUNT", 0));
        assertTrue(PreferenceStore.getBoolean("pref_hideprofile", false));
        assertEquals("Europe/Berlin", PreferenceStore.getStringOrNull("pref_timezone"));
        // "STR 3" minus its first four characters: only 501 counts, since 502 is deleted and its 1
        // is not added.
        assertEquals("3", text(R.id.nav_skipttext1).substring(4));

        PreferenceStore.putBoolean("updateneeded", true);
        // A second fetch with updateneeded set must not duplicate the rows, and it clears the
        // flag.
        activity.fetchUserActivity();
        settle();
        assertEquals(2, rows().count());
        assertFalse(PreferenceStore.getBoolean("updateneeded", true));
    }

    @Test
    public void helpOpenedFromTheNotificationsDialogSurvivesARecreate() {
        Store.User ann = loggedIn("ann");
        // A friendship from bob dated after any last check brings up the startup notifications
        // dialog. Its neutral button opens help, which must still be the section after recreate.
        befriend(server.store, user("bob"), ann, false).when = "2021-02-01 00:00:00";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        activity = controller.recreate().get();
        idle();
        assertEquals(HelpPagerAdapter.class, section());
        // Clears the recorded dialogs so later tests do not find this one.
        ShadowAlertDialog.reset();
    }

    @Test
    public void aFailedSyncClosesTheProgressDialog() {
        loggedIn("ann");
        // With the server stopped the sync fails, and the progress dialog must still end
        // dismissed.
        server.stop();
        launch();
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aPendingAchievementIsUploadedAndGetsItsServerId() {
        Store.User ann = loggedIn("ann");
        // The pending row is uploaded during launch; the server id is written back to it and
        // syncmeCreated cleared.
        UserProfile row = pendingRow(ann.id, "2020-03-01 10:00:00", 70, 3, 0);
        launch();
        Store.Achievement a = server.store.achievementsOf(ann.id).get(0);
        assertEquals("a walk", a.descrip);
        assertEquals(70, a.gainedxp);
        assertEquals(3, a.ski[0]);
        row = reread(row);
        assertEquals(a.id, (int) row.getId());
        assertFalse(row.getSyncmeCreated());
    }

    @Test
    public void aPendingRowDeletedBeforeItsUploadIsNeverSent() {
        Store.User ann = loggedIn("ann");
        UserProfile row = pendingRow(ann.id, "2020-03-01 10:00:00", 70, 3, 0);
        // The row was never uploaded, so deleting it sends nothing. Its create flag is cleared and
        // whenDeleted is stamped.
        MainActivity.deleteAllPendingForTask(8);
        settle();
        assertTrue(server.store.achievements.isEmpty());
        row = reread(row);
        assertFalse(row.getSyncmeCreated());
        assertNotEquals("null", row.getWhenDeleted());
    }

    @Test
    public void aRowTheServerRefusesStaysPending() {
        Store.User ann = loggedIn("ann");
        Store.User bob = user("bob");
        achievement(bob, 503, 10);
        // The local row claims server id 503, which belongs to bob, and is flagged edited. The
        // server keeps bob's text, the row stays flagged, and the sync flag still drops.
        rows().insert(new UserProfile(null, 503, ann.id, 8, "2020-03-01 10:00:00", "2020-03-02 10:00:00", "null", "mine",
                10, 0, 0, 0, 0, 0, 0, null, false, true, false));
        launch();
        assertEquals("walked 503", server.store.achievement(503).descrip);
        assertTrue(rows().queryBuilder().where(UsertasksDao.Properties.id.eq(503)).unique().getSyncmeEdited());
        assertFalse(LuL.syncInProgress);
    }

    @Test
    public void theHeaderCountsTiedTopSkillsAndNeverGoesBelowNoHearts() {
        Store.User ann = loggedIn("ann");
        String now = AppUtils.currentUtcTime();
        // Seven completions at the current time, each with 2 STR and 2 CUL, so the skills tie for
        // the top and both show 100%. PLAYOFFLINE keeps a sync from replacing these rows, and the
        // hearts end at HNUM 0 and HEMPTY equal to LuL.maxHearts.
        for (int i = 0; i < 7; i++) pendingRow(ann.id, now, 10, 2, 2);
        PreferenceStore.putBoolean("PLAYOFFLINE", true);
        launch();
        assertEquals(100, PreferenceStore.getInt("STR_PERC", 0));
        assertEquals(100, PreferenceStore.getInt("CUL_PERC", 0));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.nav_skipt2)).getProgress());
        assertEquals(0, PreferenceStore.getInt("HNUM", -1));
        assertEquals(LuL.maxHearts, PreferenceStore.getInt("HEMPTY", 0));
    }

    @Test
    public void theNotificationCountIsShownAndOpensTheNotifications() {
        Store.User ann = loggedIn("ann");
        Store.User bob = user("bob");
        Store.Achievement walk = achievement(ann, 501, 70, 3);
        // Of bob's comments only the 2021 one is after lastchecked, and ann's own comment does not
        // count. The 2021 friendship adds one more, so two new notifications.
        comment(bob, walk, "Hi", "2020-01-01 00:00:00");
        comment(bob, walk, "Hi", "2021-01-01 00:00:00");
        comment(ann, walk, "Hi", "2021-01-01 00:00:00");
        befriend(server.store, bob, ann, false).when = "2021-02-01 00:00:00";
        PreferenceStore.putString("notifications_lastchecked", "2020-06-01 00:00:00");
        launch();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_newNotificationsNumber, 2), shadowOf(dialog).getMessage().toString());
        // The positive button opens notifications and moves lastchecked forward, so the second
        // launch shows no dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(NotificationsPagerAdapter.class, section());
        assertEquals(MainActivity.SECTION_NOTIFICATIONS, activity.currentIndex);
        assertNotEquals("2020-06-01 00:00:00", PreferenceStore.getStringOrNull("notifications_lastchecked"));

        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gotoNotificationsOpensThemWithTheDrawerClosed() {
        loggedIn("ann");
        // The goto extra opens notifications with the drawer left closed.
        launch(new Intent().putExtra("goto", "notifications"));
        assertEquals(NotificationsPagerAdapter.class, section());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aDonationFailsUnpaidAndThanksWithAPurchase() {
        Store.User ann = loggedIn("ann");
        launch();
        activity.findViewById(R.id.main_donate).performClick();
        // Item 0, with no purchase on record, fails with the error toast. After a donation_2
        // purchase for ann is added, item 1 thanks and sets pref_donated.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(LuL.getResString(R.string.donation_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceStore.getBoolean("pref_donated", false));

        purchase = new Purchase("donation_2", "GPA.1234-5678", "U" + ann.id);
        BillingHelper.addTestPurchase(purchase);
        activity.findViewById(R.id.main_donate).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(LuL.getResString(R.string.thankyoumsg_donated), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceStore.getBoolean("pref_donated", false));
    }

    @Test
    public void logoutReturnsToLogin() {
        loggedIn("ann");
        launch();
        // Logout starts the login screen, finishes this one and clears LOGGEDINID to 0.
        shadowOf(activity).clickMenuItem(R.id.options_logout);
        assertEquals(A_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, PreferenceStore.getInt("LOGGEDINID", 0));
    }
}
