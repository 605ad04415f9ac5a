/*
 * Exercises profile screens against the local server. The own profile, opened from MainActivity's
 * drawer, is computed from rows in the local database. Other users' profiles are fetched by
 * A_ProfileUser and shown by ProfileInfoFragment. open() builds the activity from a username extra
 * and waits until friendStatus is set or the error text shows, which is how tests know the load
 * ended. tapFriendButton() then waits for that status to change or for a new activity to start.
 * Friend tests switch the acting user with actAs and reopen profiles to see each side. Some tests
 * call parseProfileJson or FriendActionListener directly with hand-made JSON.
 */
package com.zenbenia.zenbenia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.network.LuL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Profiles: the own one from the drawer, another user's, the friend button, reports. */
public class ProfileTest extends AppTest {

    /** An achievement recorded and synced on the device. */
    private static void recorded(Store.User who, int tasknum, int xp, int str, int cha) {
        // Writes straight into the local table that the own profile reads; the null id leaves the
        // key to the database, and xp, str and cha land in the columns the profile sums.
        LuL.getDaoSession().getUsertasksDao().insert(new UserProfile(null, 1, who.id, tasknum, "2024-01-01 10:00:00",
                "0000-00-00 00:00:00", "null", "", xp, str, 0, 0, cha, 0, 0, null, false, false, false));
    }

    /**
     * Set by open(), or by a test that opens the profile another way; the helpers below read it.
     */
    private A_ProfileUser activity;
    private ProfileInfoFragment profile;

    /** Opens a profile as the feed, the friends and the highscores do, and waits for it. */
    private void open(String username) {
        // visible() attaches the window, so clicks reach views and visibility checks reflect the
        // screen.
        activity = Robolectric.buildActivity(A_ProfileUser.class, new Intent().putExtra("username", username)).setup().visible().get();
        profile = shown(activity, ProfileInfoFragment.class);
        // Either a friend status from the server or the error text marks the end of the load, so
        // failed loads do not hang here.
        idleUntil(() -> profile.friendStatus != null || profile.errorText.getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) profile.getView().findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        // Checks only the view's own flag, not its parents'.
        return profile.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tapFriendButton() {
        profile.getView().findViewById(R.id.friendsearch_buttonaction).performClick();
        // Read after the click, so the wait below looks for the reply's change; friendStatus must
        // already be loaded, or equals would be called on null.
        String before = profile.friendStatus;
        // peekNextStartedActivity leaves the intent queued, so a test can still take it with
        // getNextStartedActivity afterwards.
        idleUntil(() -> !before.equals(profile.friendStatus) || shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void ownProfileFromTheDrawerShowsTheLocalFigures() throws Exception {
        Store.User ann = loggedIn("ann");
        // The three rows add up to 200 XP, shown below as level 2 with 100 of 200 toward the next
        // level, hence 50%; STR sums 3+3+0=6, CHA 1+0+2=3, and task numbers 8, 8 and 9 give 2
        // distinct tasks.
        recorded(ann, 8, 120, 3, 1);
        recorded(ann, 8, 60, 3, 0);
        recorded(ann, 9, 20, 0, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Drawer entry 2 opens the own profile inside the main activity.
        tapDrawer(main, 2);
        profile = shown(main, ProfileInfoFragment.class);
        assertEquals("2", text(R.id.pro_lvlofuser));
        assertEquals("XP 50%", text(R.id.pro_bartext_xp));
        assertEquals("100 / 200", text(R.id.pro_bartext_xp2));
        assertEquals("STR 6", text(R.id.pro_skipttext1));
        assertEquals("CHA 3", text(R.id.pro_skipttext4));
        assertEquals("2", text(R.id.pro_uniquecount));
        // Neither the friend button nor the report link is shown on the own profile.
        assertFalse(visible(R.id.friendsearch_buttonaction));
        assertFalse(visible(R.id.pro_reportUser));
        look(main, "profile_own");
    }

    @Test
    public void anotherUsersProfileComesFromTheServer() throws Exception {
        loggedIn("ann");
        Store.User bob = user("bob");
        // The seeded 350 XP shows as level 3, and as the only user with XP the profile ranks
        // first.
        achieved(server.store, bob, 350, "2024-01-01 10:00:00");
        open("bob");
        assertEquals("3", text(R.id.pro_lvlofuser));
        assertEquals("STR 3", text(R.id.pro_skipttext1));
        assertEquals("350 XP", text(R.id.pro_xpEarned));
        assertEquals("#1", text(R.id.pro_rank99));
        // With no friendship yet the button offers to add.
        assertEquals(LuL.getResString(R.string.friendadd), text(R.id.friendsearch_buttonaction));
        assertTrue(visible(R.id.pro_reportUser));
        screenshot(activity, "profile_other");
    }

    @Test
    public void friendRequestWaitsIsCancelledAcceptedAndRemoved() {
        Store.User ann = loggedIn("ann");
        Store.User bob = user("bob");
        open("bob");
        tapFriendButton();
        assertEquals(LuL.getResString(R.string.friendpending), text(R.id.friendsearch_buttonaction));
        assertEquals("waiting", server.store.friendStatus(ann.id, bob.id));
        // A tap while the request waits cancels it; the next tap sends it again, leaving a pending
        // request for the other side to see.
        tapFriendButton(); // cancel
        assertEquals("notfriends", server.store.friendStatus(ann.id, bob.id));
        tapFriendButton();

        actAs(server.store, bob);
        open("ann");
        // Seen from the other side, the pending request offers approval, and accepting it turns
        // the button into remove.
        assertEquals(LuL.getResString(R.string.friendapprove), text(R.id.friendsearch_buttonaction));
        tapFriendButton();
        assertEquals(LuL.getResString(R.string.friendremove), text(R.id.friendsearch_buttonaction));

        actAs(server.store, ann);
        open("bob");
        // Reopened as the first user, the status read from the server is friends; one tap ends the
        // friendship.
        assertEquals("friends", profile.friendStatus);
        tapFriendButton();
        assertEquals(LuL.getResString(R.string.friendadd), text(R.id.friendsearch_buttonaction));
        assertEquals("notfriends", server.store.friendStatus(ann.id, bob.id));
    }

    @Test
    public void aHiddenProfileShowsAsPrivateAndAnAcceptReopensIt() throws Exception {
        Store.User ann = loggedIn("ann");
        Store.User bob = user("bob");
        bob.settings.put("pref_hideprofile", "true");
        open("bob");
        assertTrue(profile.privateProfile);
        assertTrue(visible(R.id.pro_lockicon));
        assertEquals(LuL.getResString(R.string.profileisprivate), text(R.id.pro_lvllabel));
        // The stats are hidden with INVISIBLE, not GONE, and the test requires exactly that.
        assertEquals(View.INVISIBLE, profile.getView().findViewById(R.id.profileStatWrap).getVisibility());
        screenshot(activity, "profile_private");

        befriend(server.store, bob, ann, false);
        open("bob");
        tapFriendButton();
        // Accepting restarts the profile screen for the same user, so the now-visible figures can
        // load.
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(A_ProfileUser.class.getName(), reopened.getComponent().getClassName());
        assertEquals("bob", reopened.getStringExtra("username"));
        open("bob");
        assertFalse(profile.privateProfile);
        assertTrue(visible(R.id.profileStatWrap));
    }

    @Test
    public void reportAUserWithReasonAndComment() {
        Store.User ann = loggedIn("ann");
        Store.User bob = user("bob");
        open("bob");
        profile.getView().findViewById(R.id.pro_reportUser).performClick();
        // The report link starts POP_ReportUser; the test builds that activity from the same
        // intent.
        Intent report = shadowOf(activity).getNextStartedActivity();
        POP_ReportUser pop = Robolectric.buildActivity(POP_ReportUser.class, report).setup().visible().get();
        // The third choice is stored as reason 3.
        pop.findViewById(R.id.radioButton3).performClick();
        ((EditText) pop.findViewById(R.id.reportComments)).setText("rude <words>");
        pop.findViewById(R.id.submitButton).performClick();
        idleUntil(pop::isFinishing);
        Store.Report r = server.store.reports.get(0);
        // The comment reaches the server HTML-escaped, so the angle brackets arrive as entities.
        assertEquals(ann.id + " " + bob.id + " 3 rude &lt;words&gt;", r.who + " " + r.whobad + " " + r.reason + " " + r.comments);
        assertEquals(LuL.getResString(R.string.msg_thanksForReporting), ShadowToast.getTextOfLatestToast());
        // After a successful report the orientation lock is released.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, pop.getRequestedOrientation());
    }

    @Test
    public void aFailedReportReleasesTheOrientationLock() {
        loggedIn("ann");
        // The reported user's id and name come straight from the extras, so no profile has to be
        // opened first.
        POP_ReportUser pop = Robolectric.buildActivity(POP_ReportUser.class,
                new Intent().putExtra("whobad", 999).putExtra("whobadusername", "nobody")).setup().get();
        server.stop();
        pop.findViewById(R.id.submitButton).performClick();
        // Submitting locks the orientation while the request runs; the failure must unlock it and
        // keep the form open.
        assertTrue(pop.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        idleUntil(() -> pop.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        assertFalse(pop.isFinishing());
    }

    @Test
    public void withTheServerStoppedTheProfileShowsItsErrorAndRetryLoadsIt() throws Exception {
        loggedIn("ann");
        user("bob");
        server.stop();
        open("bob");
        // With the server stopped the load ends in the timeout text with a retry button.
        assertEquals(LuL.getResString(R.string.error_timeout), text(R.id.textVolleyError));
        assertTrue(visible(R.id.retry));

        // startAgain returns a new server object, and the field is replaced so the rest of the
        // test uses it.
        server = startAgain(server);
        profile.getView().findViewById(R.id.retry).performClick();
        idleUntil(() -> profile.friendStatus != null);
        assertFalse(visible(R.id.retry));
        assertTrue(visible(R.id.fr_profileinfo_layout));
        assertEquals(LuL.getResString(R.string.friendadd), text(R.id.friendsearch_buttonaction));
    }

    @Test
    public void parseProfileJsonPrivateAndMissingFields() throws Exception {
        loggedIn("ann");
        user("bob");
        open("bob");
        // org.json accepts the unquoted keys; a reply without p_hidden is treated as private, and
        // friend_status still sets the button to remove.
        profile.parseProfileJson(new JSONObject("{profileinfo:[{pid:5,friend_status:friends}]}"));
        assertTrue(profile.privateProfile);
        assertTrue(visible(R.id.pro_lockicon));
        assertEquals(LuL.getResString(R.string.friendremove), text(R.id.friendsearch_buttonaction));

        profile.privateProfile = false;
        // A null p_hidden also counts as private.
        profile.parseProfileJson(new JSONObject("{profileinfo:[{p_hidden:null}]}"));
        assertTrue(profile.privateProfile);

        // A public profile that lacks a figure is not shown: the earlier view stays.
        profile.privateProfile = false;
        // A public reply missing a figure is not drawn, so the lock icon from the first call is
        // still shown.
        profile.parseProfileJson(new JSONObject("{profileinfo:[{p_hidden:false,curlvl:9}]}"));
        assertTrue(visible(R.id.pro_lockicon));
    }

    @Test
    public void aFailedFriendActionLeavesTheButtonAndWarns() throws Exception {
        loggedIn("ann");
        user("bob");
        open("bob");
        // A failed add leaves the button as it was and shows the generic error toast.
        new FriendActionListener(profile, "addfriend").onResponse(new JSONObject("{friendaction:[{success:false}]}"));
        assertEquals(LuL.getResString(R.string.friendadd), text(R.id.friendsearch_buttonaction));
        assertEquals("ERROR!", ShadowToast.getTextOfLatestToast());
    }
}
