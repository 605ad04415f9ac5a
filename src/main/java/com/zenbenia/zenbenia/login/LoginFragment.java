/*
 * Drives every login path through one request helper. onClick checks the entered fields and calls
 * submitLogin, submitSignup or playOffline, and the forgot-password dialog leads to
 * requestPasswordReset. post sends each as a Volley POST to LuL.baseUrl plus a script name, with
 * listener objects that hold this fragment and call back into it. loginType is shared state that
 * each path sets before submitting and that decides which parameters go out, so fbId and fbEmail
 * must be filled before an "fb" submit. A good login ends in handleLoginResponse, which stores the
 * account in PreferenceStore and replaces this screen with MainActivity.
 */
package com.zenbenia.zenbenia.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen: log in with user name or e-mail and password, sign up, log in or sign up
 * through Facebook, ask for a password reset, or play offline. Every request shows progressDialog
 * and locks the rotation; closing the dialog unlocks it again.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, DialogInterface.OnDismissListener {

    static final int VIEW_FACEBOOK = 2;

    /** The id offline play stores as LOGGEDINID; local rows of offline play carry it as "who". */
    static final int OFFLINE_ID = 1;

    /**
     * Set in onAttach and used for toasts; showShortToast logs rather than throws if it is still
     * null.
     */
    Context context;
    ProgressDialog progressDialog;
    View fbProgressBar;
    LoginButton facebookLoginButton;
    /**
     * onDestroy stops this tracker only when it is non-null.
     */
    AccessTokenTracker profileTracker;
    /**
     * Receives the activity results forwarded by onActivityResult; without them the Facebook login
     * never reports back to FacebookLoginCallback.
     */
    CallbackManager callbackManager;
    /**
     * Sent by submitLogin and submitSignup only when loginType is "fb".
     */
    String fbId;
    String fbEmail;
    /** "fb" for a Facebook login or sign-up, "normal" otherwise. */
    String loginType = "normal";
    View loginSectionWrap;
    View signupForm;
    View signupFormFacebook;
    Animation slideOutLeftAnimation;
    Animation slideInRightAnimation;
    int viewingWhat;

    private EditText loginInfoField;
    private EditText loginPasswordField;
    private EditText signupUsernameField;
    private EditText signupEmailField;
    private EditText signupPasswordField;
    private EditText signupFacebookUsernameField;

    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        // Built once per view. Because this fragment is its dismiss listener, every dismissal also
        // runs onDismiss and frees the rotation.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(LuL.getResString(R.string.login_wait));
        progressDialog.setOnDismissListener(this);

        slideOutLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        slideInRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);

        loginSectionWrap = view.findViewById(R.id.login_sectionWrap);
        signupForm = view.findViewById(R.id.signup_form);
        signupFormFacebook = view.findViewById(R.id.signup_formFacebook);
        loginInfoField = (EditText) view.findViewById(R.id.login_logininfo);
        loginPasswordField = (EditText) view.findViewById(R.id.login_password);
        signupUsernameField = (EditText) view.findViewById(R.id.signup_username);
        signupEmailField = (EditText) view.findViewById(R.id.signup_email);
        signupPasswordField = (EditText) view.findViewById(R.id.signup_password);
        signupFacebookUsernameField = (EditText) view.findViewById(R.id.signupFb_username);

        // All eight buttons share this fragment's onClick, which tells them apart by view id.
        int[] buttons = {R.id.login_submit, R.id.login_forgotPassword, R.id.login_showSignup,
                R.id.login_playOffline, R.id.signup_submit, R.id.signup_back, R.id.signupFb_submit,
                R.id.signupFb_back};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }

        fbProgressBar = view.findViewById(R.id.login_fbProgressBar);
        facebookLoginButton = (LoginButton) view.findViewById(R.id.login_facebookButton);
        callbackManager = CallbackManager.Factory.create();
        // The callback manager must exist before registering, since the button reports through it.
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        // Dismissing here also triggers onDismiss, so a request still open at destruction does not
        // leave the activity locked in one orientation.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_submit) {
            loginType = "normal";
            // Login info is checked with isNullOrEmpty, so the literal text "null" counts as
            // blank. The password is checked after trimming, so a password of only spaces is
            // rejected even though submitLogin would send it untrimmed.
            if (AppUtils.isNullOrEmpty(text(loginInfoField)) || text(loginPasswordField).isEmpty()) {
                AppUtils.showShortToast(context, LuL.getResString(R.string.login_blank));
            } else {
                submitLogin();
            }
        } else if (id == R.id.login_forgotPassword) {
            showForgotPasswordDialog(getActivity());
        } else if (id == R.id.login_showSignup) {
            slideTo(signupForm);
        } else if (id == R.id.signup_back || id == R.id.signupFb_back) {
            // Either back button hides both sign-up forms, so the same branch serves both without
            // animation.
            signupForm.setVisibility(View.INVISIBLE);
            signupFormFacebook.setVisibility(View.INVISIBLE);
            loginSectionWrap.setVisibility(View.VISIBLE);
        } else if (id == R.id.signup_submit) {
            String email = text(signupEmailField);
            // Blank fields are reported first, and only then is the e-mail format checked. A
            // filled form whose e-mail fails isValidEmail gets the invalid-email toast and no
            // request.
            if (AppUtils.isNullOrEmpty(text(signupUsernameField)) || email.isEmpty()
                    || text(signupPasswordField).isEmpty()) {
                AppUtils.showShortToast(context, LuL.getResString(R.string.signup_blank));
            } else if (!AppUtils.isValidEmail(email)) {
                AppUtils.showShortToast(context, LuL.getResString(R.string.signup_invalidEmail));
            } else {
                // loginType changes only after validation passes, so a rejected form leaves the
                // previous value in place.
                loginType = "normal";
                submitSignup(text(signupUsernameField), email, text(signupPasswordField));
            }
        } else if (id == R.id.signupFb_submit) {
            if (AppUtils.isNullOrEmpty(text(signupFacebookUsernameField))) {
                AppUtils.showShortToast(context, LuL.getResString(R.string.signup_blank));
            } else {
                loginType = "fb";
                // A Facebook sign-up passes null e-mail and password, which submitSignup does not
                // read when loginType is "fb".
                submitSignup(text(signupFacebookUsernameField), null, null);
            }
        } else if (id == R.id.login_playOffline) {
            playOffline();
        }
    }

    /**
     * Trims surrounding spaces: "  bob " becomes "bob".
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** Slides the login section out and form in. */
    private void slideTo(View form) {
        loginSectionWrap.startAnimation(slideOutLeftAnimation);
        loginSectionWrap.setVisibility(View.INVISIBLE);
        form.startAnimation(slideInRightAnimation);
        form.setVisibility(View.VISIBLE);
    }

    /** Closing the progress dialog ends a request: rotation is free and the Facebook button back. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, success or failure, and undoes the lock taken in post.
        AppUtils.unlockOrientation(getActivity(), "LoginFragment");
        if (fbProgressBar != null) {
            fbProgressBar.setVisibility(View.INVISIBLE);
            facebookLoginButton.setVisibility(View.VISIBLE);
        }
    }

    private void post(String script, Map<String, String> params, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // The dialog is shown and rotation locked before the request starts. Only dismissing
        // progressDialog undoes both, as handleLoginResponse does on each of its paths.
        progressDialog.show();
        AppUtils.lockToRotation(getActivity(), "LoginFragment");
        JsonRequest request = new JsonRequest(Request.Method.POST, LuL.baseUrl + script, params, listener,
                errorListener);
        // A 30 s first timeout with one retry. Volley grows the timeout by timeout times the
        // multiplier, so the retry waits 60 s, up to about 90 s in all.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    /** Logs in with the login section's fields, or with fbId and fbEmail when loginType is "fb". */
    void submitLogin() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logintype", loginType);
        if ("fb".equals(loginType)) {
            params.put("fbid", fbId);
            // A missing Facebook e-mail is sent as "" so the map never carries a null value.
            params.put("fbemail", fbEmail == null ? "" : fbEmail);
        } else {
            params.put("logininfo", text(loginInfoField));
            // Unlike the login info, the password is sent untrimmed, so surrounding spaces stay
            // part of it.
            params.put("password", loginPasswordField.getText().toString());
        }
        // Login failures go to LoginErrorListener, while sign-up and password reset share
        // ConnectionErrorListener.
        post("b_login.php", params, new LoginResponseListener(this), new LoginErrorListener(this));
    }

    /** Signs up; a Facebook sign-up (loginType "fb") sends fbId and fbEmail instead of e-mail and password. */
    void submitSignup(String username, String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logintype", loginType);
        params.put("username", username);
        if ("fb".equals(loginType)) {
            params.put("fbid", fbId);
            params.put("fbemail", fbEmail == null ? "" : fbEmail);
        } else {
            params.put("email", email);
            params.put("password", password);
        }
        post("b_signup.php", params, new SignupResponseListener(this), new ConnectionErrorListener(this));
    }

    /** Asks Facebook for the signed-in user's id and e-mail; FacebookMeRequestCallback logs in with them. */
    void requestFacebookProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new FacebookMeRequestCallback(this));
        Bundle parameters = new Bundle();
        // Only the id and e-mail fields are requested, and executeAsync returns at once, with the
        // answer arriving in FacebookMeRequestCallback.
        parameters.putString("fields", "id,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    void showForgotPasswordDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_forgotpass, null);
        new AlertDialog.Builder(context)
                .setTitle(R.string.forgotpass_title)
                .setView(view)
                .setPositiveButton(R.string.forgotpass_send, new ForgotPasswordClickListener(this, view, context))
                .setNegativeButton(android.R.string.cancel, new NoOpClickListener(this))
                .show();
    }

    /** Asks the server to mail a password reset to the account with this user name or e-mail. */
    void requestPasswordReset(String loginInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logininfo", loginInfo);
        post("b_passreset.php", params, new PasswordResetListener(this), new ConnectionErrorListener(this));
    }

    /**
     * Stores the login from the server's login object (loggedinid, loginkey, username, fbid,
     * joined) and opens the main screen in place of the login screen.
     */
    void handleLoginResponse(JSONObject loginData, boolean fromSignup) {
        try {
            // getInt and getString throw JSONException when a key is missing, while the optString
            // calls fall back to defaults. Keys are written in order, so if "username" is missing,
            // LOGINKEY is already stored but LOGGEDINID is not.
            int loggedInId = loginData.getInt("loggedinid");
            PreferenceStore.putString("LOGINKEY", loginData.getString("loginkey"));
            PreferenceStore.putString("USERNAME", loginData.getString("username"));
            // An absent fbid is stored as "0", and an absent joined time becomes the current UTC
            // time.
            PreferenceStore.putString("FBID", loginData.optString("fbid", "0"));
            PreferenceStore.putString("JOINED", loginData.optString("joined", AppUtils.currentUtcTime()));
            // Removing PLAYOFFLINE ends any earlier offline session.
            PreferenceStore.remove("PLAYOFFLINE");
            // LOGGEDINID is written last, after every key that can throw has been read.
            PreferenceStore.putInt("LOGGEDINID", loggedInId);
        } catch (JSONException e) {
            // On a malformed response, the user stays on the login screen; dismissing the dialog
            // frees the rotation.
            AppUtils.showShortToast(context, LuL.getResString(R.string.msg_loginFailed));
            progressDialog.dismiss();
            return;
        }

        Bundle params = new Bundle();
        // The same SELECT_CONTENT event is logged with content type "signup" or "login" depending
        // on which request led here.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, fromSignup ? "signup" : "login");
        LuL.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // Dismissed before leaving so the dialog is not left open over a finishing activity.
        progressDialog.dismiss();
        openMainScreen();
    }

    /**
     * Offline play: no account and no server. The app keeps its data in the local database under
     * OFFLINE_ID, and a user name so that the own profile and feed show.
     */
    void playOffline() {
        // Sends no request and shows no dialog, so no orientation lock needs undoing.
        PreferenceStore.putBoolean("PLAYOFFLINE", true);
        PreferenceStore.putInt("LOGGEDINID", OFFLINE_ID);
        PreferenceStore.putString("USERNAME", LuL.getResString(R.string.offline_username));
        PreferenceStore.putString("JOINED", AppUtils.currentUtcTime());
        openMainScreen();
    }

    private void openMainScreen() {
        Activity activity = getActivity();
        // With no activity, nothing happens. Otherwise finish removes the login screen, so back
        // from MainActivity does not return to it.
        if (activity != null) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
