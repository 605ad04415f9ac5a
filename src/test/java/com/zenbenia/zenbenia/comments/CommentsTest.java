/*
 * Exercises the comments screen against the server's store. A @Before method logs ann in,
 * befriends her with bob, and gives bob one achievement. Each test puts comments into the store,
 * then opens A_Comments with the achievement's id and owner's name and id as extras. When comments
 * are allowed, the list's last row is the comment form, so n comments show as n + 1 rows;
 * openComments waits for that count and submit uses that last row. Tests then act on rows
 * (submitting, deleting via the bomb icon and yes(), opening a profile) and check the list, the
 * store and the friends feed.
 */
package com.zenbenia.zenbenia.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.zenbenia.zenbenia.recent_activity.ActivityFragment;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The comments screen's jobs, from the start, against the server stand-in. */
public class CommentsTest extends AppTest {

    private Store.User ann, bob, carl;
    private Store.Achievement bobs;

    @Before
    public void twoFriendsAndAThird() {
        PreferenceStore.putBoolean("LEARNED_DRAWER", true);
        ann = loggedIn("ann");
        bob = user("bob");
        carl = user("carl");
        // Making ann and bob friends is what lets bob's achievement appear in ann's friends feed.
        befriend(server.store, ann, bob, true);
        bob.joined = "2024-01-01 00:00:00";
        bobs = achieved(server.store, bob, 85, "2024-02-01 10:00:00");
        bobs.tasknum = 2;
    }

    private ActivityController<A_Comments> openComments(Store.User owner, Store.Achievement a) {
        ActivityController<A_Comments> controller = Robolectric.buildActivity(A_Comments.class, new Intent()
                .putExtra("ClickedUserTaskID", a.id).putExtra("ClickedWhostask_username", owner.username)
                .putExtra("ClickedWhostask_id", owner.id)).setup();
        // Waits until the list holds every stored comment plus the form row, so callers get a
        // fully loaded screen.
        idleUntil(() -> list(controller.get()).getAdapter().getItemCount() == server.store.commentsOn(a.id).size() + 1);
        return controller;
    }

    private static RecyclerView list(AppCompatActivity activity) {
        return shown(activity, CommentsFragment.class).getView().findViewById(R.id.listCommentsRV);
    }

    private static void submit(RecyclerView list, String text) {
        // The form is the last row: with two comments it is row 2.
        int form = list.getAdapter().getItemCount() - 1;
        ((EditText) row(list, form, R.id.edit_commentEditText)).setText(text);
        row(list, form, R.id.btn_submitcomment).performClick();
    }

    /** The friends feed's row of an achievement: the one whose comment icon shows. */
    private static View feedRow(ActivityFragment feed) {
        // Returns null until some row shows its comment icon, so idleUntil can poll it while the
        // feed loads.
        RecyclerView rows = feed.getView().findViewById(R.id.listActivityRV);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            if (row(rows, i, R.id.act_icon_comment).getVisibility() == View.VISIBLE) return rows.findViewHolderForAdapterPosition(i).itemView;
        return null;
    }

    @Test
    public void addTwoCommentsDeleteOneAndSeeTheCountInTheFeed() throws Exception {
        comment(carl, bobs, "Go bob", "2024-02-02 10:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 holds the feed fragments; passing false skips the smooth scroll so the switch is
        // immediate.
        main.viewPager.setCurrentItem(1, false);
        // The fragment, its view and a matching row each appear at different times, so all three
        // are checked before use.
        idleUntil(() -> feed(main, "friends") != null && feed(main, "friends").getView() != null && feedRow(feed(main, "friends")) != null);
        feedRow(feed(main, "friends")).findViewById(R.id.act_icon_comment).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        A_Comments comments = Robolectric.buildActivity(A_Comments.class, opened).setup().get();
        RecyclerView list = list(comments);
        // Two rows means carl's comment plus the form.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        submit(list, "");
        // An empty comment is refused with a toast at once, so no waiting is needed.
        assertEquals(comments.getString(R.string.error_cmtEmpty), ShadowToast.getTextOfLatestToast());
        submit(list, "Nice one");
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        submit(list, "Well done <3");
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // Rows are now carl's, "Nice one", then "Well done <3"; the text must show literally.
        assertEquals("Well done <3", ((TextView) row(list, 2, R.id.comment_text)).getText().toString());
        // Only one's own comments (or any on one's own task) can be deleted.
        assertEquals(View.GONE, row(list, 0, R.id.comment_icon_bomb).getVisibility());
        screenshot(comments, "comments");

        // Row 1 is ann's own "Nice one", so its bomb is offered; yes() confirms the delete.
        row(list, 1, R.id.comment_icon_bomb).performClick();
        yes();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, server.store.commentsOn(bobs.id).size());

        feed(main, "friends").onRefresh();
        // After a refresh the feed's icon must show the two-comment drawable. Drawables are
        // compared by ConstantState because each load makes a new instance.
        idleUntil(() -> sameImage(feedRow(feed(main, "friends")).findViewById(R.id.act_icon_comment), R.drawable.cmt2));
    }

    private static boolean sameImage(View icon, int drawable) {
        return ((ImageView) icon).getDrawable().getConstantState().equals(icon.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void theTaskOwnerDeletesAnotherUsersComment() {
        Store.Achievement anns = achieved(server.store, ann, 85, "2024-02-01 10:00:00");
        anns.tasknum = 2;
        comment(carl, anns, "Hello", "2024-02-02 10:00:00");
        // Ann owns this achievement, so she may delete carl's comment.
        RecyclerView list = list(openComments(ann, anns).get());

        row(list, 0, R.id.comment_icon_bomb).performClick();
        yes();
        // One row left means the form alone, and the store must be empty too.
        idleUntil(() -> server.store.commentsOn(anns.id).isEmpty() && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aCommentersPictureOpensTheirProfile() {
        comment(carl, bobs, "Go bob", "2024-02-02 10:00:00");
        A_Comments comments = openComments(bob, bobs).get();

        row(list(comments), 0, R.id.comment_profilePic).performClick();
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(A_ProfileUser.class.getName(), opened.getComponent().getClassName());
        assertEquals("carl", opened.getStringExtra("username"));
    }

    @Test
    public void theCommentsStayAfterARotation() {
        comment(carl, bobs, "Go bob", "2024-02-02 10:00:00");
        comment(ann, bobs, "Well done", "2024-02-02 10:00:00");
        ActivityController<A_Comments> controller = openComments(bob, bobs);
        // The base URL is moved off the test server after loading, so the three rows checked after
        // recreate() must survive the rotation rather than come from a new fetch.
        LuL.setBaseUrl("http://127.0.0.1:9/");

        controller.recreate();
        idle();
        RecyclerView list = list(controller.get());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Well done", ((TextView) row(list, 1, R.id.comment_text)).getText().toString());
        assertTrue(((TextView) row(list, 1, R.id.comment_whowhen)).getText().toString().startsWith("ann"));
    }

    @Test
    public void twoCommentScreensEachReloadTheirOwnTask() {
        comment(carl, bobs, "Go bob", "2024-02-02 10:00:00");
        Store.Achievement later = achieved(server.store, bob, 40, "2024-02-03 10:00:00");
        comment(ann, later, "Again", "2024-02-04 10:00:00");
        A_Comments first = openComments(bob, bobs).get();
        // A second screen for another of bob's tasks is open, so a reload of the first must not
        // pick up the second's task.
        openComments(bob, later);

        CommentsFragment fragment = shown(first, CommentsFragment.class);
        ArrayList<Comment> before = fragment.comments;
        fragment.onRefresh();
        // The comments list reference is replaced when the reload finishes, so the wait compares
        // identity.
        idleUntil(() -> fragment.comments != before);
        assertEquals("Go bob", ((TextView) row(list(first), 0, R.id.comment_text)).getText().toString());
    }

    @Test
    public void aCommentAddedAfterTheScreenIsRebuiltGoesToItsTask() {
        ActivityController<A_Comments> controller = openComments(bob, bobs);
        // The comment is submitted from the rebuilt screen and must still be stored against bobs.
        controller.recreate();
        idle();
        submit(list(controller.get()), "Still here");
        idleUntil(() -> server.store.commentsOn(bobs.id).size() == 1);
    }

    @Test
    public void aTapWhileTheListIsReloadedIsDropped() {
        comment(carl, bobs, "Go bob", "2024-02-02 10:00:00");
        A_Comments comments = openComments(bob, bobs).get();
        View picture = row(list(comments), 0, R.id.comment_profilePic);
        CommentsFragment fragment = shown(comments, CommentsFragment.class);
        // The picture view was taken before the list is passed to setComments again; a tap on it
        // afterwards must start no activity.
        fragment.adapter.setComments(fragment.comments);
        picture.performClick();
        assertNull(shadowOf(comments).getNextStartedActivity());
    }
}
