/*
 * Drives the login screen through Robolectric against a local server whose store each test seeds
 * with users and inspects afterwards. Each test launches A_Login and takes the fragment inside it.
 * It fills fields by view id, clicks, and waits for the fragment's progress dialog to close. Then
 * it checks the next started activity, the latest toast, the saved preferences and the server's
 * store. The Facebook token is static state, so it is cleared after every test. Some tests call
 * the fragment's listeners directly with hand-built JSON to reach reply shapes without sending a
 * request.
 */
package com.zenbenia.zenbenia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.zenbenia.zenbenia.AppTest;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The login screen's jobs, from the start, against the server stand-in. */
public class LoginTest extends AppTest {

    /**
     * Set by launch(); every helper below reads these two fields, so launch() must run before any
     * of them.
     */
    private A_Login activity;
    private LoginFragment fragment;

    @After
    public void forgetFacebookToken() {
        // The current token is static and outlives the activity, so a token set by one test would
        // otherwise turn the next test's Facebook click into a login attempt.
        AccessToken.setCurrentAccessToken(null);
    }

    private void launch() {
        // setup() runs the activity through create, start and resume, so its views and fragment
        // exist when this returns.
        activity = Robolectric.buildActivity(A_Login.class).setup().get();
        // The fragment comes from the layout by id; tests read its progressDialog and viewingWhat
        // fields directly.
        fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment);
    }

    /**
     * The view must be an EditText in the activity's current layout; setText replaces whatever the
     * field held, so a later call retypes only the field it names.
     */
    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private void click(int button) {
        // The click runs at once, but any request it sends is answered later, so callers that
        // expect a reply follow it with reply().
        activity.findViewById(button).performClick();
    }

    /** Waits for the request's reply: the progress dialog closes. */
    private void reply() {
        // Precondition: the click must already have created the progress dialog, because the
        // condition reads it without a null check.
        idleUntil(() -> !fragment.progressDialog.isShowing());
    }

    private boolean mainScreenOpened() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call
        // sees the following intent or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // All three must hold: an intent exists, it targets MainActivity, and the login activity
        // is finishing rather than staying underneath.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()) && activity.isFinishing();
    }

    /**
     * Builds a fresh login activity on each call, so a second login after logout runs on a new
     * screen and a new fragment.
     */
    private void logIn(String loginInfo, String password) {
        launch();
        type(R.id.login_logininfo, loginInfo);
        type(R.id.login_password, password);
        click(R.id.login_submit);
        reply();
    }

    @Test
    public void signUpLandsOnTheMainScreen() {
        launch();
        // The signup fields belong to a form the login view does not show until this button
        // switches to it.
        click(R.id.login_showSignup);
        type(R.id.signup_username, "ann");
        type(R.id.signup_email, "ann@example.com");
        type(R.id.signup_password, "secret");
        click(R.id.signup_submit);
        reply();
        assertTrue(mainScreenOpened());
        Store.User ann = server.store.user("ann");
        // The default 0 means nobody is logged in, so a match with the server's id proves the id
        // was written.
        assertEquals(ann.id, PreferenceStore.getInt("LOGGEDINID", 0));
        assertEquals(ann.loginkey, PreferenceStore.getStringOrNull("LOGINKEY"));
        assertEquals("ann", PreferenceStore.getStringOrNull("USERNAME"));
        assertEquals(ann.joined, PreferenceStore.getStringOrNull("JOINED"));
    }

    @Test
    public void logsOutAndInAgainByUserNameThenByEmail() {
        user("bob");
        logIn("bob", "secret");
        assertTrue(mainScreenOpened());
        // Logging out must reset the saved id to 0 and start the login screen again, as the next
        // two lines check.
        LuL.logout(activity);
        assertEquals(0, PreferenceStore.getInt("LOGGEDINID", 0));
        // mainScreenOpened() above already took the MainActivity intent off the queue, so the next
        // one is the login screen.
        assertEquals(A_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same login field takes the e-mail address instead of the user name.
        logIn("bob@example.com", "secret");
        assertTrue(mainScreenOpened());
        assertEquals("bob", PreferenceStore.getStringOrNull("USERNAME"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        user("bob");
        logIn("bob", "guess");
        // The toast is the failure string, a space, then the server's own message.
        assertEquals(LuL.getResString(R.string.msg_loginFailed) + " Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(mainScreenOpened());
        // A refused login leaves the saved id at its default.
        assertEquals(0, PreferenceStore.getInt("LOGGEDINID", 0));
    }

    @Test
    public void aTakenEmailOrUserNameShowsItsError() {
        user("bob");
        launch();
        click(R.id.login_showSignup);
        type(R.id.signup_username, "bobby");
        // The address differs from the seeded one only in case, and the signup is still refused as
        // taken.
        type(R.id.signup_email, "BOB@example.com");
        type(R.id.signup_password, "secret");
        click(R.id.signup_submit);
        reply();
        assertEquals(LuL.getResString(R.string.error_emailtaken), ShadowToast.getTextOfLatestToast());
        // Only the name and address are retyped; the password field keeps its earlier text, and
        // the name again differs from the taken one only in case.
        type(R.id.signup_username, "Bob");
        type(R.id.signup_email, "other@example.com");
        click(R.id.signup_submit);
        reply();
        assertEquals(LuL.getResString(R.string.error_usernametaken), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt added a user, so the store still holds only the seeded one.
        assertEquals(1, server.store.users.size());
    }

    @Test
    public void forgotPasswordAsksAgainWhenBlankAndShowsTheServersAnswer() {
        user("bob");
        launch();
        click(R.id.login_forgotPassword);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK with the field still empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LuL.getResString(R.string.forgotpass_blank), ShadowToast.getTextOfLatestToast());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A blank entry closes the dialog and opens a new one, so the latest dialog is a different
        // object that is showing.
        assertTrue(again != dialog && again.isShowing());
        ((EditText) again.findViewById(R.id.forgotpass_logininfo)).setText("bob@example.com");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() first lets the click's queued work run, so reply() then waits for the request's
        // dialog to close.
        idle();
        reply();
        assertEquals("A reset link was sent to bob@example.com", ShadowToast.getTextOfLatestToast());
        // The server recorded the address the request carried as its first reset.
        assertEquals("bob@example.com", server.store.passwordResets.get(0));
    }

    @Test
    public void facebookLogsInOnlyWithATokenAndSignsUpAnUnknownUser() {
        launch();
        click(R.id.login_facebookButton);
        idle();
        // With no current token the click neither shows progress nor opens another screen.
        assertFalse(fragment.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        AccessToken.setCurrentAccessToken(new AccessToken("fb77", "fay@example.com"));
        click(R.id.login_facebookButton);
        // An unknown Facebook user is switched to the Facebook signup view, which is asked only
        // for a user name.
        idleUntil(() -> fragment.viewingWhat == LoginFragment.VIEW_FACEBOOK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_formFacebook).getVisibility());
        type(R.id.signupFb_username, "fay");
        click(R.id.signupFb_submit);
        reply();
        assertTrue(mainScreenOpened());
        Store.User fay = server.store.user("fay");
        // The token's first value becomes the new user's fbid and is also saved under FBID.
        assertEquals("fb77", fay.fbid);
        assertEquals("fb77", PreferenceStore.getStringOrNull("FBID"));
    }

    @Test
    public void aFailedFacebookProfileRequestShowsTheErrorAndTheButtonAgain() {
        launch();
        AccessToken.setCurrentAccessToken(new AccessToken("fb77", "fay@example.com"));
        click(R.id.login_facebookButton);
        // The click above left the button in its waiting state; calling the callback with nulls
        // stands for a failed profile request, which must show the error and restore the button.
        new FacebookMeRequestCallback(fragment).onCompleted(null, null);
        assertEquals(LuL.getResString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_facebookButton).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_fbProgressBar).getVisibility());
    }

    @Test
    public void playOfflineOpensTheMainScreen() {
        launch();
        // Offline play sends no request, so the result is checked without waiting.
        click(R.id.login_playOffline);
        assertTrue(mainScreenOpened());
        assertTrue(PreferenceStore.getBoolean("PLAYOFFLINE", false));
        // Even offline a positive id is saved, so later screens see someone logged in.
        assertTrue(PreferenceStore.getInt("LOGGEDINID", 0) > 0);
    }

    @Test
    public void aConnectionErrorShowsItAndClosesTheProgressDialog() {
        // Stopping the server first makes the login request fail; reply() still returns because
        // the error path closes the progress dialog.
        server.stop();
        logIn("bob", "secret");
        assertEquals(LuL.getResString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(mainScreenOpened());
    }

    @Test
    public void aSecondLaunchGoesStraightToTheMainScreen() {
        // With a login already saved, launching the login screen must forward to the main screen
        // at once.
        loggedIn("ann");
        launch();
        assertTrue(mainScreenOpened());
    }

    @Test
    public void aReplyWithoutMessageOrUnreadableShowsLoginFailed() throws Exception {
        launch();
        // A reply with loggedinid 0 and no message gives the bare failure string, with nothing
        // appended.
        new LoginResponseListener(fragment).onResponse(new JSONObject("{\"login\":[{\"loggedinid\":0}]}"));
        assertEquals(LuL.getResString(R.string.msg_loginFailed), ShadowToast.getTextOfLatestToast());
        // A reply whose login value is not an array cannot be read and gives the same bare string.
        new LoginResponseListener(fragment).onResponse(new JSONObject("{\"login\":\"down\"}"));
        assertEquals(LuL.getResString(R.string.msg_loginFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceStore.getInt("LOGGEDINID", 0));
    }
}
