/*
 * Drives the settings screen end to end under Robolectric. Each test logs a user in (or picks
 * offline play), opens settings through the main screen's menu, taps preferences in the fragment's
 * list, and then checks both the widgets and what the server's store recorded. The helpers share
 * the controller, activity and fragment fields, so openSettings must run before tap, typeEmail,
 * checked or pickAndSave, and a test that recreates the activity must reread those fields itself.
 * Changes finish asynchronously, so most steps wrap an action in expectToast and idle until the
 * confirming toast appears, which also orders each later check after the round trip. Picture tests
 * go through the photo dialog and a gallery result, then check the profile picture URLs by HTTP
 * status.
 */
package com.zenbenia.zenbenia.activities;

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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.comments.A_Comments;
import com.zenbenia.zenbenia.comments.CommentsFragment;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.zenbenia.zenbenia.login.A_Login;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.aprilapps.easyphotopicker.EasyImage;
import server.Store;

/** The settings screen's jobs, from the main screen's menu, against the server stand-in. */
public class SettingsTest extends AppTest {

    /**
     * Kept beside the activity so a test can call recreate() on it to rebuild the screen as a
     * rotation would.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    /**
     * Looked up by the container id after setup; the picture helpers reach into its photoDialog
     * field directly.
     */
    private SettingsFragment fragment;

    /** Opens settings as a user does: the main screen's menu. */
    private void openSettings() {
        // MainActivity needs a full setup so its options menu exists for clickMenuItem.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.options_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The intent the menu actually started is replayed into SettingsActivity, so any extras it
        // carries reach the screen under test.
        controller = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        activity = controller.get();
        // Uses the framework fragment manager, not the support one; a null here makes every later
        // helper fail with a NullPointerException.
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Taps a preference in the settings list. */
    private void tap(String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first row whose Preference has this key is clicked; performItemClick with a null
            // view still runs the preference's click handling, and idle() lets the work it posts
            // run before returning.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A preference that is absent from the list fails the test here rather than the tap
        // silently doing nothing.
        throw new AssertionError(key + " is not shown");
    }

    /** Runs the action and waits until the toast with this text shows. */
    private static void expectToast(String text, Runnable action) {
        // Clearing earlier toasts first stops a toast from a previous step with the same text from
        // satisfying the wait.
        ShadowToast.reset();
        action.run();
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    private static void expectToast(int text, Runnable action) {
        // Resolves the id through LuL.getResString, so the expected text is the same string the
        // app shows.
        expectToast(LuL.getResString(text), action);
    }

    private void typeEmail(String text) {
        // Tapping opens the edit dialog. The text replaces the field's content and the positive
        // button submits it unchanged, spaces included, so the tests can check trimming.
        tap("pref_emailset");
        EditTextPreference pref = (EditTextPreference) fragment.findPreference("pref_emailset");
        pref.getEditText().setText(text);
        ((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private boolean checked(String key) {
        // Throws ClassCastException if the key belongs to a preference that is not a checkbox.
        return ((CheckBoxPreference) fragment.findPreference(key)).isChecked();
    }

    /** Opens the picture dialog, loads the gallery file and saves it. */
    private void pickAndSave(int expectedToast) throws IOException {
        tap("pref_profilepic");
        // The gallery button starts an activity for result. It is captured and answered with
        // RESULT_OK and galleryFile()'s URI, as a picker app would answer.
        fragment.photoDialog.findViewById(R.id.profilepic_button_LoadFromGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Confirms the request came from EasyImage's gallery path, since receiveResult answers
        // whatever request was captured.
        assertEquals(EasyImage.REQ_PICK_PICTURE_FROM_GALLERY, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(galleryFile()));
        // A visible preview shows the picked image was loaded before anything is saved.
        assertEquals(View.VISIBLE, fragment.photoDialog.findViewById(R.id.profilepic_preview).getVisibility());
        expectToast(expectedToast, () -> fragment.photoDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    private static boolean isRed(Bitmap b) {
        // Samples only the centre pixel. The channels range from 0 to 255 and the bounds are
        // strict: 0xFFFF0000 gives 255,0,0 and passes, while 0xFFC83C3C gives 200,60,60 and fails
        // all three.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static int status(String url) throws IOException {
        // Opens a real connection and reads only the status code, which the tests compare with 200
        // or 404.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void opensFromTheMainMenuWithEverySetting() throws IOException {
        loggedIn("ann");
        openSettings();
        // All ten preferences a logged-in user can change must be present.
        for (String key : new String[]{"pref_profilepic", "pref_autohide", "pref_timezone", "pref_notifications_enabled",
                "pref_emailset", "pref_emailnews", "pref_hideactivity", "pref_hidehiscores", "pref_hideprofile", "pref_nocomment"})
            assertNotNull(key, fragment.findPreference(key));
        assertEquals(LuL.getResString(R.string.privacy), fragment.findPreference("key_privacy").getTitle());
        screenshot(activity, "settings");
    }

    @Test
    public void hidingTheProfileIsStoredForOthersToGetThePrivateView() {
        Store.User ann = loggedIn("ann");
        openSettings();
        // Tapping the checkbox toggles it; the toast confirms the update, after which the store's
        // copy is checked.
        expectToast(R.string.info_settingsUpdate, () -> tap("pref_hideprofile"));
        assertTrue(checked("pref_hideprofile"));
        assertTrue(ann.setting("pref_hideprofile"));

        // Switching the session to bob makes the profile request come from another user.
        loggedIn("bob");
        A_ProfileUser profile = Robolectric.buildActivity(A_ProfileUser.class, new Intent().putExtra("username", "ann")).setup().get();
        // The lock icon becoming visible is how the private view of ann's profile shows.
        idleUntil(() -> profile.findViewById(R.id.pro_lockicon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRotatedScreenStillSendsChangesAndOpensThePictureDialog() {
        Store.User ann = loggedIn("ann");
        openSettings();
        // After recreate() the old fragment is gone, so both fields are reread before any tap.
        activity = controller.recreate().get();
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
        expectToast(R.string.info_settingsUpdate, () -> tap("pref_hidehiscores"));
        assertTrue(ann.setting("pref_hidehiscores"));
        tap("pref_profilepic");
        // The dialog must open on the new fragment, not the one from before the rotation.
        assertTrue(fragment.photoDialog.isShowing());
    }

    @Test
    public void commentsTurnedOffAndOnAgainReachTheServer() {
        Store.User ann = loggedIn("ann");
        openSettings();
        expectToast(R.string.info_settingsUpdate, () -> tap("pref_nocomment"));
        assertTrue(ann.setting("pref_nocomment"));
        // With comments off, another user sees only the one comment (1 row). Once comments are
        // allowed again, the comment form is added (2 rows).
        assertEquals(1, commentRowsOthersSee(ann));
        expectToast(R.string.info_settingsUpdate, () -> tap("pref_nocomment"));
        assertEquals(2, commentRowsOthersSee(ann));
        assertFalse(checked("pref_nocomment"));
        // Turning it off again stores the string "false" rather than removing the key.
        assertEquals("false", ann.settings.get("pref_nocomment"));
    }

    /** The rows another user gets on an achievement of owner's with one comment: it, and the form when allowed. */
    private int commentRowsOthersSee(Store.User owner) {
        // Each call makes a new achievement, and "other" + a.id gives a new viewer, so repeated
        // calls don't share rows or users.
        Store.Achievement a = achieved(server.store, owner, 0, "2024-02-01 10:00:00");
        a.tasknum = 1;
        comment(owner, a, "first", a.when);
        // Remembers the current session's user by the stored LOGGEDINID, so it can be restored
        // after viewing as someone else.
        Store.User me = server.store.user(PreferenceStore.getInt("LOGGEDINID", 0));
        loggedIn("other" + a.id);
        A_Comments comments = Robolectric.buildActivity(A_Comments.class, new Intent().putExtra("ClickedUserTaskID", a.id)
                .putExtra("ClickedWhostask_username", owner.username).putExtra("ClickedWhostask_id", owner.id)).setup().get();
        View page = shown(comments, CommentsFragment.class).getView();
        View loaded = page.findViewById(R.id.progressBar);
        RecyclerView list = page.findViewById(R.id.listCommentsRV);
        // The progress bar leaving VISIBLE marks the end of loading, so the count is read only
        // then.
        idleUntil(() -> loaded.getVisibility() != View.VISIBLE);
        // Restores the owner's session, so later taps on the settings screen act as the owner
        // again.
        actAs(server.store, me);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void anEmailIsSetThenAnInvalidOneAndATakenOneAreRefused() {
        Store.User ann = loggedIn("ann");
        user("bob");
        openSettings();
        // The surrounding spaces must be trimmed before the address reaches the server and the
        // local preference.
        expectToast(R.string.info_settingsUpdate, () -> typeEmail("  ann.new@example.com "));
        assertEquals("ann.new@example.com", ann.email);
        assertEquals("ann.new@example.com", PreferenceStore.getStringOrNull("pref_emailset"));

        expectToast(R.string.enterValidEmail, () -> typeEmail("ann at home"));
        // Neither refusal may overwrite the address that was accepted before it, on the server or
        // on the device.
        expectToast(R.string.error_emailExists, () -> typeEmail("BOB@example.com"));
        assertEquals("ann.new@example.com", ann.email);
        assertEquals("ann.new@example.com", PreferenceStore.getStringOrNull("pref_emailset"));
    }

    @Test
    public void newsByEmailNeedsAnAddressAndClearingTheAddressStopsIt() {
        Store.User ann = loggedIn("ann");
        openSettings();
        // Without an address the tap is refused with emailIsBlank; the box stays unchecked and
        // nothing is stored for the user.
        expectToast(R.string.emailIsBlank, () -> tap("pref_emailnews"));
        assertFalse(checked("pref_emailnews"));
        assertNull(ann.settings.get("pref_emailnews"));

        expectToast(R.string.info_settingsUpdate, () -> typeEmail("ann@example.com"));
        expectToast(R.string.info_settingsUpdate, () -> tap("pref_emailnews"));
        assertTrue(ann.setting("pref_emailnews"));
        // A space-only address clears the email and also turns news off on the server and on the
        // device.
        expectToast(R.string.info_settingsUpdate, () -> typeEmail(" "));
        assertNull(ann.email);
        assertFalse(ann.setting("pref_emailnews"));
        // The default of true makes this check fail if the key were missing rather than stored as
        // false.
        assertFalse(PreferenceStore.getBoolean("pref_emailnews", true));
    }

    @Test
    public void aGalleryPictureShowsInTheDrawerAndOnTheProfileThenIsDeleted() throws IOException {
        Store.User ann = loggedIn("ann");
        // The profile picture URL is built from the user's id and fbid; the small variant below
        // uses the same suffix.
        String profileUrl = LuL.profilePicUrl + ann.id + "/" + ann.fbid;
        assertEquals(404, status(profileUrl));
        openSettings();
        pickAndSave(R.string.edit_task_success_msg);
        // The store keeps raw bytes, so they are re-encoded to base64 to be checked with the app's
        // own decoder.
        assertTrue(isRed(BitmapUtils.decodeBase64Bitmap(java.util.Base64.getEncoder().encodeToString(ann.picture), 100, 100)));
        assertEquals(200, status(profileUrl));
        assertEquals(200, status(LuL.profilePicSmUrl + ann.id + "/" + ann.fbid));

        // A fresh main screen loads the drawer header picture, which must turn out to be the
        // uploaded red image.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView header = main.findViewById(R.id.nav_profilepic);
        idleUntil(() -> header.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) header.getDrawable()).getBitmap()));

        tap("pref_profilepic");
        fragment.photoDialog.findViewById(R.id.profilepic_button_deletephoto).performClick();
        // Deleting asks for confirmation, and the newest AlertDialog is that prompt.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        expectToast(R.string.deletedImageSuccessful, () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertNull(ann.picture);
        assertEquals(404, status(profileUrl));
        // A successful delete also closes the picture dialog.
        assertFalse(fragment.photoDialog.isShowing());
    }

    @Test
    public void offlineThePictureIsKeptOnTheDeviceAndTheServerSettingsAreAbsent() throws IOException {
        Robolectric.buildActivity(A_Login.class).setup().get().findViewById(R.id.login_playOffline).performClick();
        openSettings();
        // Offline, the notification, email and privacy categories remain but hold no preferences.
        for (String category : new String[]{"key_notificationsenabled", "key_email", "key_privacy"})
            assertEquals(0, ((PreferenceCategory) fragment.findPreference(category)).getPreferenceCount());
        screenshot(activity, "settings_offline");

        pickAndSave(R.string.edit_task_success_msg);
        // Offline, the picture is kept on the device as base64 under
        // PREF_PROFILEPIC_OFFLINE_BASE64.
        assertTrue(isRed(BitmapUtils.decodeBase64Bitmap(PreferenceStore.getStringOrNull("PREF_PROFILEPIC_OFFLINE_BASE64"), 100, 100)));
        // Checks every user in the store, so no upload happened for anyone.
        for (Store.User u : server.store.users) assertNull(u.picture);

        tap("pref_profilepic");
        fragment.photoDialog.findViewById(R.id.profilepic_button_deletephoto).performClick();
        expectToast(R.string.deletedImageSuccessful,
                () -> ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // After the delete, the offline picture falls back to the default one.
        assertEquals(PreferenceStore.getDefaultProfilePic(), PreferenceStore.getOfflineProfilePic());
    }

    @Test
    public void savingWithNothingPickedChangesNothing() throws IOException {
        Store.User ann = loggedIn("ann");
        openSettings();
        tap("pref_profilepic");
        screenshot(fragment.photoDialog.getWindow(), "settings_picture_dialog");
        // Saving with no picture picked reports info_nochange and uploads nothing.
        expectToast(R.string.info_nochange, () -> fragment.photoDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertNull(ann.picture);
    }

    @Test
    public void anUploadThatFailsShowsTheServersInfoOrTheGenericError() throws Exception {
        loggedIn("ann");
        openSettings();
        // Calls handleUploadResponse directly. A failed entry with an info text shows that text;
        // one without info, or a profilepic value that is not an array, falls back to
        // error_generic.
        expectToast("The picture could not be read.", () -> fragment.handleUploadResponse(json(
                "{\"profilepic\":[{\"success\":false,\"failcode\":\"NOTJPEG\",\"info\":\"The picture could not be read.\"}]}")));
        expectToast(R.string.error_generic, () -> fragment.handleUploadResponse(json("{\"profilepic\":[{\"success\":false}]}")));
        expectToast(R.string.error_generic, () -> fragment.handleUploadResponse(json("{\"profilepic\":\"down\"}")));
    }

    private static JSONObject json(String text) {
        // The checked JSONException is turned into an AssertionError, so json() can be called
        // inside Runnable lambdas.
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
