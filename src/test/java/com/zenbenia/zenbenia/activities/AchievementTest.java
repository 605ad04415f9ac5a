/*
 * Drives the achievement form and a task's achievements screen as a signed-in user. It checks the
 * rows the form writes to the local usertasks table, the preferences it updates, and what the
 * server's store holds after an upload. Each test starts from signedUp, builds activities with
 * Robolectric from the same extras the app sends, and drives them by clicking views. Photo tests
 * go through pickPhoto, then save, and often upload, which waits on the static LuL.syncInProgress
 * flag. Assertions read rows() back ordered by pk, so get(0) is the first row ann saved.
 */
package com.zenbenia.zenbenia.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.nav_drawer.NavDrawerFragment;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A task's achievements, recording and editing one, and its photo, against the server stand-in. */
public class AchievementTest extends AppTest {

    /**
     * The user every test signs in as; its id is what rows() filters on and what server
     * achievements are checked against.
     */
    private Store.User ann;

    /** As the main screen leaves things: the task catalogue downloaded and the header's figures counted. */
    @Before
    public void signedUp() {
        ann = loggedIn("ann");
        // The download is asynchronous, so the test idles until the task table has rows; newForm's
        // unique() lookup needs them.
        LuL.getInstance().loadTaskList();
        idleUntil(() -> LuL.getDaoSession().getTaskListDao().count() > 0);
        // Counts the header figures from the current rows before any form opens.
        NavDrawerFragment.updateXpStats();
    }

    /** The form as a tap on a task row opens it (TaskListAdapter's extras). */
    private static A_EditAchievementForm newForm(int tasknum) {
        // unique() expects exactly one catalogue row for the task number.
        TaskList t = LuL.getDaoSession().getTaskListDao().queryBuilder().where(TaskListDao.Properties.tasknum.eq(tasknum)).unique();
        // The skill array carries a leading 0 so ski1 to ski6 sit at indexes 1 to 6. The task
        // limit is passed under both maxcompletiontext and taskLimit, and editornew "new" opens
        // the form for a new row.
        Intent i = new Intent().putExtra("category", t.getCat()).putExtra("tasknum", tasknum)
                .putExtra("skillpoints", new int[]{0, t.getSki1(), t.getSki2(), t.getSki3(), t.getSki4(), t.getSki5(), t.getSki6()})
                .putExtra("xp", t.getPoints().intValue()).putExtra("editornew", "new")
                .putExtra("maxcompletiontext", t.getLimit()).putExtra("taskLimit", t.getLimit())
                .putExtra("task_name", t.getTask());
        return Robolectric.buildActivity(A_EditAchievementForm.class, i).setup().get();
    }

    /** A task's achievements screen, its pages built. */
    private static A_AchievementType achievements(int tasknum) {
        A_AchievementType tabs = Robolectric.buildActivity(A_AchievementType.class, new Intent().putExtra("tasknum", tasknum)).setup().get();
        // Runs queued main-thread work so the pager's pages exist before the caller looks into
        // them.
        idle();
        return tabs;
    }

    /** The form as the quill of the newest row on the task's "me" page opens it. */
    private static A_EditAchievementForm editForm(int tasknum) {
        A_AchievementType tabs = achievements(tasknum);
        tabs.findViewById(R.id.act_icon_quill).performClick();
        // Robolectric only records the start, so the intent the quill sent for result is taken
        // back and used to build the form by hand.
        Intent edit = shadowOf(tabs).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(A_EditAchievementForm.class, edit).setup().get();
    }

    private static void save(A_EditAchievementForm form, String description) {
        ((EditText) form.findViewById(R.id.edit_descripEditText)).setText(description);
        // Saving may finish the form and set its result; callers inspect both through
        // shadowOf(form).
        form.findViewById(R.id.btn_save_edit).performClick();
    }

    /** Picks a small JPEG file through the form's gallery chooser. */
    private static void pickPhoto(A_EditAchievementForm form) throws IOException {
        form.findViewById(R.id.edit_buttonLoadPic).performClick();
        // The load button starts a chooser for result. The test answers it with RESULT_OK and the
        // galleryFile URI as data, as a gallery app would.
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(galleryFile()));
    }

    private List<UserProfile> rows() {
        // Filtering on ann.id keeps other users' rows out, and ascending pk puts the oldest saved
        // row first.
        return LuL.getDaoSession().getUsertasksDao().queryBuilder().where(UsertasksDao.Properties.who.eq(ann.id))
                .orderAsc(UsertasksDao.Properties.pk).list();
    }

    /** Sends the pending rows as the task list does after a completion, and waits for the server. */
    private static void upload() {
        // A static call that needs no activity. Its progress is only visible through
        // LuL.syncInProgress, which the wait polls until it drops.
        MainActivity.uploadPendingTasks();
        idleUntil(() -> !LuL.syncInProgress);
    }

    /** A task 1 achievement with a photo, uploaded. */
    private UserProfile uploadedWithPhoto() throws IOException {
        A_EditAchievementForm form = newForm(1);
        pickPhoto(form);
        save(form, "Drew a fox");
        upload();
        return rows().get(0);
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first for any TextView whose text contains the fragment, so
        // a match in one feed row is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void completesATaskAndSeesItInTheOwnFeedWithXpLevelAndLevelUp() throws IOException {
        A_EditAchievementForm form = newForm(1);
        screenshot(form, "achievement_form_new");
        save(form, "Drew a cat & a dog");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertTrue(result.getStringExtra("completedTaskDialogMessage").contains("\"Draw a picture\""));
        assertFalse(result.getBooleanExtra("lvlUp", true));

        UserProfile row = rows().get(0);
        assertEquals(ann.id, row.getWho().intValue());
        assertEquals(1, row.getTasknum().intValue());
        assertNotNull(row.getWhen());
        // A new row keeps sentinel strings for never edited and not deleted, and holds the
        // description HTML-escaped. Its id is 0 until the server assigns one, and only
        // syncmeCreated is set.
        assertEquals("0000-00-00 00:00:00", row.getWhenEdited());
        assertEquals("null", row.getWhenDeleted());
        assertEquals("Drew a cat &amp; a dog", row.getDescrip());
        assertEquals(70, row.getGainedxp().intValue());
        assertArrayEquals(new int[]{0, 2, 0, 0, 3, 0}, new int[]{row.getSki1(), row.getSki2(), row.getSki3(),
                row.getSki4(), row.getSki5(), row.getSki6()});
        assertNull(row.getSyncmeImage());
        assertEquals(0, row.getId().intValue());
        assertTrue(row.getSyncmeCreated());
        assertFalse(row.getSyncmeEdited());
        assertFalse(row.getSyncmeDeleted());
        assertEquals(70, PreferenceStore.getInt("XP_TOTAL", 0));
        assertEquals(1, PreferenceStore.getInt("CURLVL", 0));
        A_AchievementType tabs = achievements(1);
        // The feed shows the description unescaped, so the plain "&" text is what is searched for.
        assertTrue(shows(tabs.findViewById(R.id.radViewPager), "Drew a cat & a dog"));
        screenshot(tabs, "achievement_tabs_me");

        form = newForm(1);
        // An empty description is still saved. This second completion pushes XP from 70 to 140,
        // and the result reports lvlUp with lvl_after 2.
        save(form, "");
        result = shadowOf(form).getResultIntent();
        assertTrue(result.getBooleanExtra("lvlUp", false));
        assertEquals(2, result.getIntExtra("lvl_after", 0));
        assertEquals(140, PreferenceStore.getInt("XP_TOTAL", 0));
    }

    @Test
    public void aTaskAboveTheUsersLevelIsRefused() {
        // Task 3 needs a higher level than the new user's 1. The save is refused with a toast, and
        // the form stays open with its save button back and progress bar hidden. No row is
        // written.
        A_EditAchievementForm form = newForm(3);
        save(form, "Too soon");
        assertEquals("Error: Level is too low for this task!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(View.VISIBLE, form.saveButton.getVisibility());
        assertEquals(View.INVISIBLE, form.progressBar.getVisibility());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedWithTheAchievement() throws IOException {
        A_EditAchievementForm form = newForm(1);
        pickPhoto(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.usertaskpic_preview).getVisibility());
        assertEquals(View.VISIBLE, form.resetPhotoButton.getVisibility());
        screenshot(form, "achievement_form_photo");
        save(form, "Drew a fox");
        // The picked image waits in syncmeImage until the upload sends it; the server then holds
        // bytes that decode as a bitmap.
        assertNotNull(rows().get(0).getSyncmeImage());
        upload();
        Store.Achievement a = server.store.achievement(rows().get(0).getId());
        assertEquals(ann.id, a.who);
        assertNotNull(BitmapFactory.decodeByteArray(a.picture, 0, a.picture.length));
    }

    @Test
    public void editsTheDescriptionAndThePhotoThenLoadsFromTheServer() throws IOException {
        UserProfile before = uploadedWithPhoto();
        A_EditAchievementForm form = editForm(1);
        assertEquals("Drew a fox", ((EditText) form.findViewById(R.id.edit_descripEditText)).getText().toString());
        save(form, "Drew a red fox");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(LuL.getResString(R.string.achievement_updated), ShadowToast.getTextOfLatestToast());
        UserProfile row = rows().get(0);
        assertEquals("Drew a red fox", row.getDescrip());
        assertTrue(row.getSyncmeEdited());
        // Editing stamps whenEdited and sets syncmeEdited but keeps the original when and the
        // server id.
        assertFalse(row.getWhenEdited().startsWith("0000"));
        assertEquals(before.getWhen(), row.getWhen());
        assertEquals(before.getId(), row.getId());

        upload();
        Store.Achievement a = server.store.achievement(row.getId());
        assertEquals("Drew a red fox", a.descrip);
        assertEquals(row.getWhenEdited(), a.whenEdited);
        // After the upload the row's pending image and edit flag are cleared.
        assertNull(rows().get(0).getSyncmeImage());
        assertFalse(rows().get(0).getSyncmeEdited());
        A_EditAchievementForm again = editForm(1);
        // The existing photo reaches existingImageView asynchronously, hence the wait for a
        // drawable.
        idleUntil(() -> again.existingImageView.getDrawable() != null);
        assertEquals(View.VISIBLE, again.deletePhotoButton.getVisibility());
        screenshot(again, "achievement_form_edit");
    }

    @Test
    public void resetDropsAPickedPhoto() throws IOException {
        A_EditAchievementForm form = newForm(1);
        pickPhoto(form);
        // Reset hides the preview and the reset button again, and the following save stores no
        // image.
        form.resetPhotoButton.performClick();
        assertEquals(View.INVISIBLE, form.findViewById(R.id.usertaskpic_preview).getVisibility());
        assertEquals(View.INVISIBLE, form.resetPhotoButton.getVisibility());
        save(form, "No photo after all");
        assertNull(rows().get(0).getSyncmeImage());
    }

    /**
     * The delete button shows a confirmation dialog and its positive button starts the deletion.
     * The loading view turning invisible marks the end, whether or not the deletion succeeded.
     */
    private static void confirmPhotoDeletion(A_EditAchievementForm form) {
        form.deletePhotoButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> form.loadingGifView.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void deletesAnUploadedPhotoOnline() throws IOException {
        UserProfile row = uploadedWithPhoto();
        A_EditAchievementForm form = editForm(1);
        confirmPhotoDeletion(form);
        // A successful online deletion clears the server picture and the local pending image and
        // stamps whenEdited. It also hides the existing image and sets RESULT_OK.
        assertEquals(LuL.getResString(R.string.deletedImageSuccessful), ShadowToast.getTextOfLatestToast());
        assertNull(server.store.achievement(row.getId()).picture);
        assertNull(rows().get(0).getSyncmeImage());
        assertFalse(rows().get(0).getWhenEdited().startsWith("0000"));
        assertEquals(View.INVISIBLE, form.existingImageView.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aDeletionTheServerRefusesKeepsThePhoto() throws IOException {
        UserProfile row = uploadedWithPhoto();
        A_EditAchievementForm form = editForm(1);
        // A second photo saved without upload leaves a local syncmeImage. After the refused
        // deletion, both it and the server picture can be seen to survive.
        pickPhoto(form);
        save(form, "Drew a fox again");
        form = editForm(1);
        assertEquals(View.VISIBLE, form.existingImageView.getVisibility());
        server.store.newLoginKey(ann); // ann signs in on another phone: this one's key is refused
        confirmPhotoDeletion(form);
        assertNotNull(rows().get(0).getSyncmeImage());
        assertEquals(View.VISIBLE, form.existingImageView.getVisibility());
        assertNotNull(server.store.achievement(row.getId()).picture);
    }

    @Test
    public void deletesALocalPhotoOffline() throws IOException {
        // With PLAYOFFLINE nothing is uploaded, so the photo lives only in syncmeImage and is
        // deleted locally; the server store stays empty.
        PreferenceStore.putBoolean("PLAYOFFLINE", true);
        A_EditAchievementForm form = newForm(1);
        pickPhoto(form);
        save(form, "Drew a fox");
        form = editForm(1);
        assertEquals(View.VISIBLE, form.existingImageView.getVisibility());
        confirmPhotoDeletion(form);
        assertEquals(LuL.getResString(R.string.deletedImageSuccessful), ShadowToast.getTextOfLatestToast());
        assertNull(rows().get(0).getSyncmeImage());
        assertEquals(View.INVISIBLE, form.deletePhotoButton.getVisibility());
        assertTrue(server.store.achievements.isEmpty());
    }

    /**
     * Asserts the pager's page count, its titles in order, and the tab bar's visibility.
     */
    private static void pages(A_AchievementType tabs, int tabBar, String... titles) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.radViewPager);
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        assertEquals(tabBar, tabs.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void opensATasksAchievementsWithAndWithoutFriendsAndACustomTasksPage() throws IOException {
        String[] all = LuL.getInstance().getResources().getStringArray(R.array.tabs_AchievementType);
        String[] noFriends = LuL.getInstance().getResources().getStringArray(R.array.tabs_AchievementType_nofriends);
        // With FRIENDCOUNT unset the pages come from the no-friends title array; setting it to 1
        // switches to the full array.
        pages(achievements(1), View.VISIBLE, noFriends);
        PreferenceStore.putInt("FRIENDCOUNT", 1);
        A_AchievementType tabs = achievements(1);
        pages(tabs, View.VISIBLE, all);
        screenshot(tabs, "achievement_tabs");
        // Task 9001 gets just the first page, with the tab bar gone.
        pages(achievements(9001), View.GONE, all[0]);
        // The home item finishes the screen; logout also finishes it and clears LOGGEDINID to 0.
        shadowOf(tabs).clickMenuItem(android.R.id.home);
        assertTrue(tabs.isFinishing());
        shadowOf(tabs = achievements(1)).clickMenuItem(R.id.options_logout);
        assertTrue(tabs.isFinishing());
        assertEquals(0, PreferenceStore.getInt("LOGGEDINID", 0));
    }
}
