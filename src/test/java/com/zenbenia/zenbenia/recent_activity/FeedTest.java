/*
 * Exercises the activity feeds that ActivityFragment shows inside MainActivity, A_ProfileUser and
 * A_ShowActivity, against the local server. Tests fill the server's store with achievements, and
 * some also write matching rows into the local UsertasksDao. loaded() waits until the named feed
 * exists and its progress bar is gone. owners() and tasks() count only items of type "task",
 * ignoring others such as the closing "userreg" entry. Deletion tests confirm through yes() and
 * then wait on the server record and LuL.syncInProgress, a static flag that is reset after each
 * test so a stuck upload cannot block the next one.
 */
package com.zenbenia.zenbenia.recent_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.profile.A_ProfileUser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The activity feeds' jobs, from the start, against the server stand-in. */
public class FeedTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so this DAO is fetched once per test.
     */
    private final UsertasksDao rows = LuL.getDaoSession().getUsertasksDao();

    @Before
    public void drawerClosed() {
        // Marks the drawer as learned before MainActivity starts, which the method name ties to a
        // closed drawer.
        PreferenceStore.putBoolean("LEARNED_DRAWER", true);
    }

    @After
    public void noUploadLeftRunning() {
        // The flag is static, so a test that ends mid-upload would otherwise leave it set for the
        // next test.
        LuL.syncInProgress = false;
    }

    /** An achievement on the server; with local, also the row the startup sync stores for it. */
    private Store.Achievement achieve(Store.User u, boolean local, int tasknum, String when) {
        // Every achievement is worth 70 XP.
        Store.Achievement a = achieved(server.store, u, 70, when);
        a.tasknum = tasknum;
        // Sets the second skill to 2; the local row below puts 2 in the matching column, so both
        // copies agree.
        a.ski[1] = 2;
        if (local) rows.insert(new UserProfile(null, a.id, u.id, tasknum, when, "0000-00-00 00:00:00", "null", "",
                70, 0, 2, 0, 0, 0, 0, null, false, false, false));
        return a;
    }

    private static ActivityFragment loaded(AppCompatActivity activity, String whoView) {
        // The feed may not exist yet right after setup, so it is checked for null before its
        // progress bar is read.
        idleUntil(() -> feed(activity, whoView) != null && feed(activity, whoView).progressBar.getVisibility() == View.GONE);
        return feed(activity, whoView);
    }

    private static List<String> owners(ActivityFragment feed) {
        List<String> owners = new ArrayList<>();
        for (ActivityItem item : feed.activities) if ("task".equals(item.getType())) owners.add(item.getOwner());
        return owners;
    }

    private static int tasks(ActivityFragment feed) {
        return owners(feed).size();
    }

    @Test
    public void ownFeedShowsNewestFirstAndASecondPageAfter25() throws Exception {
        Store.User ann = loggedIn("ann");
        // Thirty achievements, one per day, with task numbers cycling 2, 3, 4, 1.
        for (int i = 1; i <= 30; i++) achieve(ann, true, 1 + i % 4, String.format("2024-01-%02d 10:00:00", i));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityFragment own = loaded(main, "me");

        // The first page holds 25 tasks, the newest first.
        assertEquals(25, tasks(own));
        assertEquals("2024-01-30 10:00:00", own.activities.get(0).getWhen());
        assertTrue(((TextView) row(own.recyclerView, 0, R.id.act_achievement)).getText().length() > 0);
        // Its picture is not on the server: the frame is hidden once the load fails.
        idleUntil(() -> row(own.recyclerView, 0, R.id.act_usertaskpicwrap).getVisibility() == View.GONE);
        screenshot(main, "feed_own");

        // Scrolling far past the end loads the second page: all 30 tasks, the oldest next-to-last
        // and the registration entry last.
        own.recyclerView.scrollBy(0, 100000);
        idle();
        assertEquals(30, tasks(own));
        assertEquals("2024-01-01 10:00:00", own.activities.get(own.activities.size() - 2).getWhen());
        assertEquals("userreg", own.activities.get(own.activities.size() - 1).getType());
    }

    @Test
    public void friendsFeedShowsFriendsAndCommunityEveryoneSharing() throws Exception {
        Store.User ann = loggedIn("ann");
        Store.User bob = user("bob");
        Store.User carl = user("carl");
        Store.User dan = user("dan");
        dan.settings.put("pref_hideactivity", "true");
        befriend(server.store, ann, bob, true);
        achieve(bob, false, 2, "2024-02-01 10:00:00");
        achieve(carl, false, 3, "2024-02-02 10:00:00");
        achieve(dan, false, 4, "2024-02-03 10:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Page 1 of the pager is the friends feed and page 2 the community feed.
        main.viewPager.setCurrentItem(1, false);
        assertEquals(List.of("bob"), owners(loaded(main, "friends")));
        main.viewPager.setCurrentItem(2, false);
        // The community feed lists everyone sharing, newest first; the user who hides activity is
        // left out.
        assertEquals(List.of("carl", "bob"), owners(loaded(main, "community")));
        screenshot(main, "feed_community");
    }

    @Test
    public void anAchievementsPictureOpensAndCloses() throws Exception {
        Store.User ann = loggedIn("ann");
        Store.Achievement a = achieve(ann, true, 1, "2024-03-01 10:00:00");
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3FA34D);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The JPEG bytes become the achievement's picture, so the feed has a real image to fetch.
        a.picture = jpeg.toByteArray();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityFragment own = loaded(main, "me");
        // The picture loads asynchronously; the frame stays visible once it arrives.
        idleUntil(() -> ((ImageView) row(own.recyclerView, 0, R.id.act_usertaskpic)).getDrawable() != null);
        assertEquals(View.VISIBLE, row(own.recyclerView, 0, R.id.act_usertaskpicwrap).getVisibility());

        row(own.recyclerView, 0, R.id.act_usertaskpicwrap).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(POP_ViewImage.class.getName(), opened.getComponent().getClassName());
        POP_ViewImage viewer = Robolectric.buildActivity(POP_ViewImage.class, opened).setup().get();
        idleUntil(() -> ((ImageView) viewer.findViewById(R.id.imageview_usertaskpic)).getDrawable() != null);
        screenshot(viewer, "feed_picture");
        viewer.findViewById(R.id.imageview_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingOwnAchievementSoftDeletesTheRowRefreshesAndUploads() {
        Store.User ann = loggedIn("ann");
        achieve(ann, true, 1, "2024-03-01 10:00:00");
        Store.Achievement newest = achieve(ann, true, 2, "2024-03-02 10:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityFragment own = loaded(main, "me");

        // Row 0 is the newest achievement, so its delete button removes that one.
        row(own.recyclerView, 0, R.id.act_icon_bomb).performClick();
        yes();
        assertEquals(1, tasks(own));
        // The remaining achievement's 70 XP is the new total.
        assertEquals(70, PreferenceStore.getInt("XP_TOTAL", 0));
        // Waits until the server has marked the achievement deleted and the upload is done.
        idleUntil(() -> newest.deleted() && !LuL.syncInProgress);
        // Deleted at the time the server got, and no longer flagged for upload.
        UserProfile deleted = rows.queryBuilder().where(UsertasksDao.Properties.id.eq(newest.id)).unique();
        // The local deletion time is replaced by the one the server recorded.
        assertEquals(newest.whenDeleted, deleted.getWhenDeleted());
        assertFalse(deleted.getSyncmeDeleted());
    }

    @Test
    public void deletingOffline_aRowNeverUploadedIsDroppedLocally() {
        loggedIn("ann");
        PreferenceStore.putBoolean("PLAYOFFLINE", true);
        // An id of 0 with the first flag set marks a row that has never been uploaded.
        UserProfile pending = new UserProfile(null, 0, PreferenceStore.getInt("LOGGEDINID", 0), 1, "2024-03-01 10:00:00",
                "0000-00-00 00:00:00", "null", "", 70, 0, 0, 0, 0, 0, 0, null, true, false, false);
        rows.insert(pending);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityFragment own = loaded(main, "me");

        row(own.recyclerView, 0, R.id.act_icon_bomb).performClick();
        yes();
        // unique() works because this is the only row in the table.
        pending = rows.queryBuilder().unique();
        // The row stays in the table with a deletion time, but with both flags cleared nothing is
        // uploaded for it, and it leaves the feed.
        assertFalse("null".equals(pending.getWhenDeleted()));
        assertFalse(pending.getSyncmeCreated());
        assertFalse(pending.getSyncmeDeleted());
        assertEquals(0, tasks(own));
    }

    @Test
    public void aSingleAchievementClosesAfterItsDelete() {
        Store.User ann = loggedIn("ann");
        Store.Achievement a = achieve(ann, true, 1, "2024-03-01 10:00:00");
        A_ShowActivity show = Robolectric.buildActivity(A_ShowActivity.class,
                new Intent().putExtra("username", "ann").putExtra("usertask_id", a.id)).setup().get();
        ActivityFragment single = (ActivityFragment) show.getSupportFragmentManager().findFragmentById(R.id.showActivityContainer);
        idleUntil(() -> single.activities.size() == 1);

        row(single.recyclerView, 0, R.id.act_icon_bomb).performClick();
        yes();
        // A screen showing a single achievement finishes once that achievement is deleted.
        assertTrue(show.isFinishing());
        idleUntil(() -> a.deleted() && !LuL.syncInProgress);
    }

    @Test
    public void aPrivateProfileShowsItIsPrivate() throws Exception {
        loggedIn("ann");
        Store.User carl = user("carl");
        carl.settings.put("pref_hideprofile", "true");
        achieve(carl, false, 1, "2024-03-01 10:00:00");
        A_ProfileUser profile = Robolectric.buildActivity(A_ProfileUser.class, new Intent().putExtra("username", "carl")).setup().get();
        // A profile's feed is found under the same key as the own feed.
        ActivityFragment activity = loaded(profile, "me");

        TextView message = activity.getView().findViewById(R.id.textVolleyError);
        assertEquals(profile.getString(R.string.profileisprivate), message.getText().toString());
        assertEquals(0, activity.activities.size());
    }

    @Test
    public void anUnknownProfileShowsNotFoundWithRetry() {
        loggedIn("ann");
        A_ProfileUser profile = Robolectric.buildActivity(A_ProfileUser.class, new Intent().putExtra("username", "nobody")).setup().get();
        ActivityFragment activity = loaded(profile, "me");

        TextView message = activity.getView().findViewById(R.id.textVolleyError);
        // An unknown user name shows the not-found text and a retry button.
        assertEquals(profile.getString(R.string.noActivityFound), message.getText().toString());
        assertEquals(View.VISIBLE, activity.getView().findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void aProfileFeedPagesFromTheItemsItHolds() {
        loggedIn("ann");
        Store.User bob = user("bob");
        // Joined before every achievement, so the registration entry ends the list.
        bob.joined = "2023-12-01 10:00:00";
        for (int i = 1; i <= 30; i++) achieve(bob, false, 1, String.format("2024-01-%02d 10:00:00", i));
        A_ProfileUser profile = Robolectric.buildActivity(A_ProfileUser.class, new Intent().putExtra("username", "bob")).setup().get();
        ActivityFragment activity = loaded(profile, "me");
        assertEquals(25, activity.activities.size());

        activity.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> !activity.loading);
        List<Integer> ids = new ArrayList<>();
        // Counts distinct achievement ids, so an item appearing on both pages counts once.
        for (ActivityItem item : activity.activities) if (item.getUserTaskId() > 0 && !ids.contains(item.getUserTaskId())) ids.add(item.getUserTaskId());
        assertEquals(30, ids.size());
        assertEquals("userreg", activity.activities.get(activity.activities.size() - 1).getType());
    }

    @Test
    public void aServerErrorShowsItsMessageAndRetryReloads() {
        Store.User ann = loggedIn("ann");
        Store.Achievement a = achieve(ann, false, 1, "2024-03-01 10:00:00");
        String url = LuL.baseUrl;
        // Points requests at an address with no server, so the load fails.
        LuL.setBaseUrl("http://127.0.0.1:9/");
        A_ShowActivity show = Robolectric.buildActivity(A_ShowActivity.class,
                new Intent().putExtra("username", "ann").putExtra("usertask_id", a.id)).setup().get();
        ActivityFragment single = (ActivityFragment) show.getSupportFragmentManager().findFragmentById(R.id.showActivityContainer);
        TextView message = show.findViewById(R.id.textVolleyError);
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(show.getString(R.string.error_timeout), message.getText().toString());

        // The real address is restored before retry, so the reload succeeds.
        LuL.setBaseUrl(url);
        show.findViewById(R.id.retry).performClick();
        idleUntil(() -> single.activities.size() == 1);
        assertEquals(View.VISIBLE, single.recyclerView.getVisibility());
    }

    @Test
    public void aTaskScreenResumedAgainHoldsOneAd() {
        Store.User ann = loggedIn("ann");
        Store.Achievement a = achieve(ann, false, 1, "2024-03-01 10:00:00");
        // A user who has not donated gets an ad.
        PreferenceStore.putBoolean("pref_donated", false);
        ActivityController<A_ShowActivity> show = Robolectric.buildActivity(A_ShowActivity.class,
                new Intent().putExtra("username", "ann").putExtra("usertask_id", a.id)).setup();
        show.pause().resume().pause().resume();
        // Two pause and resume cycles still leave exactly one ad in the holder, so resuming does
        // not add another.
        assertEquals(1, ((ViewGroup) show.get().findViewById(R.id.activity_ad_holder)).getChildCount());
    }
}
