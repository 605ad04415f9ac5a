package com.zenbenia.zenbenia.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
        bob = server.store.addUser("bob", "bob@example.com", "secret", null);
        carl = server.store.addUser("carl", "carl@example.com", "secret", null);
        befriend(server.store, ann, bob, true);
        bob.joined = "2024-01-01 00:00:00";
        bobs = achieve(bob);
    }

    private Store.Achievement achieve(Store.User u) {
        Store.Achievement a = new Store.Achievement();
        a.id = 1000 + server.store.achievements.size();
        a.who = u.id;
        a.tasknum = 2;
        a.when = "2024-02-01 10:00:00";
        a.gainedxp = 85;
        server.store.achievements.add(a);
        return a;
    }

    private void comment(Store.User u, Store.Achievement a, String text) {
        Store.Comment c = new Store.Comment();
        c.id = 2000 + server.store.comments.size();
        c.usertaskId = a.id;
        c.who = u.id;
        c.text = text;
        c.datetime = "2024-02-02 10:00:00";
        server.store.comments.add(c);
    }

    private ActivityController<A_Comments> openComments(Store.User owner, Store.Achievement a) {
        ActivityController<A_Comments> controller = Robolectric.buildActivity(A_Comments.class, new Intent()
                .putExtra("ClickedUserTaskID", a.id).putExtra("ClickedWhostask_username", owner.username)
                .putExtra("ClickedWhostask_id", owner.id)).setup();
        idleUntil(() -> list(controller.get()).getAdapter().getItemCount() == server.store.commentsOn(a.id).size() + 1);
        return controller;
    }

    private static RecyclerView list(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof CommentsFragment && f.getView() != null) return f.getView().findViewById(R.id.listCommentsRV);
        return null;
    }

    private static View row(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static void submit(RecyclerView list, String text) {
        int form = list.getAdapter().getItemCount() - 1;
        ((EditText) row(list, form, R.id.edit_commentEditText)).setText(text);
        row(list, form, R.id.btn_submitcomment).performClick();
    }

    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The friends feed's row of an achievement: the one whose comment icon shows. */
    private static View feedRow(ActivityFragment feed) {
        RecyclerView rows = feed.getView().findViewById(R.id.listActivityRV);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            if (row(rows, i, R.id.act_icon_comment).getVisibility() == View.VISIBLE) return rows.findViewHolderForAdapterPosition(i).itemView;
        return null;
    }

    @Test
    public void addTwoCommentsDeleteOneAndSeeTheCountInTheFeed() throws Exception {
        comment(carl, bobs, "Go bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewPager.setCurrentItem(1, false);
        idleUntil(() -> feedOf(main) != null && feedOf(main).getView() != null && feedRow(feedOf(main)) != null);
        feedRow(feedOf(main)).findViewById(R.id.act_icon_comment).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        A_Comments comments = Robolectric.buildActivity(A_Comments.class, opened).setup().get();
        RecyclerView list = list(comments);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        submit(list, "");
        assertEquals(comments.getString(R.string.error_cmtEmpty), ShadowToast.getTextOfLatestToast());
        submit(list, "Nice one");
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        submit(list, "Well done <3");
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Well done <3", ((TextView) row(list, 2, R.id.comment_text)).getText().toString());
        // Only one's own comments (or any on one's own task) can be deleted.
        assertEquals(View.GONE, row(list, 0, R.id.comment_icon_bomb).getVisibility());
        screenshot(comments, "comments");

        row(list, 1, R.id.comment_icon_bomb).performClick();
        yes();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, server.store.commentsOn(bobs.id).size());

        feedOf(main).onRefresh();
        idleUntil(() -> sameImage(feedRow(feedOf(main)).findViewById(R.id.act_icon_comment), R.drawable.cmt2));
    }

    private static ActivityFragment feedOf(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ActivityFragment && "friends".equals(f.getArguments().getString("ARG_WHOVIEW"))) return (ActivityFragment) f;
        return null;
    }

    private static boolean sameImage(View icon, int drawable) {
        return ((ImageView) icon).getDrawable().getConstantState().equals(icon.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void theTaskOwnerDeletesAnotherUsersComment() {
        Store.Achievement anns = achieve(ann);
        comment(carl, anns, "Hello");
        RecyclerView list = list(openComments(ann, anns).get());

        row(list, 0, R.id.comment_icon_bomb).performClick();
        yes();
        idleUntil(() -> server.store.commentsOn(anns.id).isEmpty() && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aCommentersPictureOpensTheirProfile() {
        comment(carl, bobs, "Go bob");
        A_Comments comments = openComments(bob, bobs).get();

        row(list(comments), 0, R.id.comment_profilePic).performClick();
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(A_ProfileUser.class.getName(), opened.getComponent().getClassName());
        assertEquals("carl", opened.getStringExtra("username"));
    }

    @Test
    public void theCommentsStayAfterARotation() {
        comment(carl, bobs, "Go bob");
        comment(ann, bobs, "Well done");
        ActivityController<A_Comments> controller = openComments(bob, bobs);
        LuL.setBaseUrl("http://127.0.0.1:9/");

        controller.recreate();
        idle();
        RecyclerView list = list(controller.get());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Well done", ((TextView) row(list, 1, R.id.comment_text)).getText().toString());
        assertTrue(((TextView) row(list, 1, R.id.comment_whowhen)).getText().toString().startsWith("ann"));
    }
}
