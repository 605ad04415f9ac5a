/*
 * Runs the settings screen: it binds shared change and click listeners to the preferences, empties
 * the notification, email and privacy categories in offline play, and saveSetting posts a changed
 * setting to the server, with SettingChangeListener handling the reply. It also runs the profile
 * photo dialog: the gallery button passes through requestPickPermission to the EasyImage chooser,
 * the result returns via onActivityResult to PhotoPickerCallback, which fills pendingBitmap and
 * calls showPendingPreview, and the save button leads to saveProfilePhoto. Saving keeps the base64
 * image in preferences offline or uploads it, with handleUploadResponse finishing the upload and
 * unlocking the rotation that was locked for it.
 */
package com.zenbenia.zenbenia.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preferences fragment.
 * Handles the profile picture dialog and sends setting changes to the server.
 */
public class SettingsFragment extends PreferenceFragment {

    /**
     * Set to the hosting activity in onCreate; the photo listeners also read it for their toasts.
     */
    Context context;
    /**
     * Created cancelable in onCreate; saveProfilePhoto shows it non-cancelable, and it is
     * dismissed after the upload outcome or in onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so DeletePhotoClickListener can dismiss the dialog from its error path.
     */
    AlertDialog photoDialog;    // Profile pic change dialog
    private ImageView previewView;  // To show selected profile pic preview
    /**
     * These views and the two buttons below are bound only when showPhotoDialog inflates its
     * layout and stay null before that, which is why showPendingPreview checks previewView first.
     */
    private ImageView existingPhotoView;
    private RelativeLayout photoWrap;
    private Button deletePhotoButton;
    private Button loadFromGalleryButton;
    private TextView topText;

    /**
     * Set by PhotoPickerCallback, read by PhotoDialogSaveListener to decide whether there is
     * anything to save, and cleared after a successful upload.
     */
    Bitmap pendingBitmap;   // Needs to be a member, used in callback
    /**
     * resetPhotoView sets it to null, and DeletePhotoClickListener offers the delete confirmation
     * only while it is null.
     */
    String currentPhotoUrl;    // Indicates if photo is set or default (null)

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage matches the result to the chooser opened by launchImagePicker and passes the
        // picked file to a new PhotoPickerCallback bound to this fragment.
        pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, this.getActivity(), new PhotoPickerCallback(SettingsFragment.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getActivity();

        // Add preferences from resource
        addPreferencesFromResource(R.xml.preferences);

        // Progress dialog and spinner while image loads
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);

        // Also after a recreation, since the preferences above are inflated anew.
        bindPreferenceListeners();
    }

    // Launch the image picker once the storage permission request returns
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // 200 is the request code requestPickPermission passes; on that code the picker is opened.
        switch (requestCode) {
            case 200:
                launchImagePicker();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog belongs to the activity's window, so it is dismissed rather than left showing
        // as the fragment goes away.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so pendingBitmap and the dialog views are not carried across a
        // recreation.
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing until showPhotoDialog has bound the views; after that, the picked bitmap
     * replaces the existing photo and the delete button is taken out of the layout (GONE) while a
     * new photo is pending.
     */
    final void showPendingPreview() {
        if (previewView != null && pendingBitmap != null) {
            previewView.setImageBitmap(pendingBitmap);
            deletePhotoButton.setVisibility(View.GONE);
            photoWrap.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.VISIBLE);

            existingPhotoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs the views bound by showPhotoDialog. It clears currentPhotoUrl, which opens the delete
     * button's confirmation path, and shows the current photo in place of any preview.
     */
    private void resetPhotoView() {
        // Show existing photo
        currentPhotoUrl = null;
        previewView.setVisibility(View.INVISIBLE);
        existingPhotoView.setVisibility(View.VISIBLE);
        photoWrap.setVisibility(View.VISIBLE);

        // Since the id passed is the logged-in id itself, loadProfileImage chooses between the
        // stored offline copy and the server URL by PLAYOFFLINE alone.
        loadProfileImage(PreferenceStore.getInt("LOGGEDINID", 0),
                PreferenceStore.getStringOrNull("FBID"), existingPhotoView, getActivity());
    }

    /**
     * One change listener and one click listener are shared by every bound preference. Each key
     * must exist in R.xml.preferences, since findPreference returns null for an unknown key and
     * the calls would throw. pref_emailnews gets its click listener in both modes but its change
     * listener only online.
     */
    private void bindPreferenceListeners() {
        OnPreferenceChangeListener prefChangeListener = new SettingsPreferenceChangeListener(this);
        OnPreferenceClickListener prefClickListener = new SettingsPreferenceClickListener(this);

        // Profile picture
        findPreference("pref_profilepic").setOnPreferenceClickListener(prefClickListener);

        // Email newsletter
        findPreference("pref_emailnews").setOnPreferenceClickListener(prefClickListener);

        // Auto-hide
        findPreference("pref_autohide").setOnPreferenceChangeListener(prefChangeListener);

        // Timezone
        findPreference("pref_timezone").setOnPreferenceChangeListener(prefChangeListener);

        PreferenceCategory notificationsCategory = (PreferenceCategory)
                findPreference("key_notificationsenabled");
        PreferenceCategory emailCategory = (PreferenceCategory) findPreference("key_email");
        PreferenceCategory privacyCategory = (PreferenceCategory) findPreference("key_privacy");

        // Hide these prefs
        if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            // Offline, the categories are emptied and their preferences never get listeners; their
            // titles are left as the XML sets them.
            notificationsCategory.removeAll();
            emailCategory.removeAll();
            privacyCategory.removeAll();
        } else {
            // Writes an explicit false when the value is false or missing, so a never-set flag
            // reads back as a stored false.
            if (!PreferenceStore.getBoolean("pref_notifications_enabled",
                    false)) {
                PreferenceStore.putBoolean("pref_notifications_enabled", false);
            }

            // Push notifications
            (findPreference("pref_notifications_enabled"))
                    .setOnPreferenceChangeListener(prefChangeListener);

            // Show preferences
            notificationsCategory.setTitle(LuL.getResString(R.string.notifications));
            emailCategory.setTitle(LuL.getResString(R.string.email));
            privacyCategory.setTitle(LuL.getResString(R.string.privacy));

            // Email newsletter
            (findPreference("pref_emailnews"))
                    .setOnPreferenceChangeListener(prefChangeListener);

            // Email address
            (findPreference("pref_emailset"))
                    .setOnPreferenceChangeListener(prefChangeListener);

            // Hide activity feed
            (findPreference("pref_hideactivity"))
                    .setOnPreferenceChangeListener(prefChangeListener);

            // Hide high scores
            (findPreference("pref_hidehiscores"))
                    .setOnPreferenceChangeListener(prefChangeListener);

            // Hide profile
            (findPreference("pref_hideprofile"))
                    .setOnPreferenceChangeListener(prefChangeListener);

            // Disable comments
            (findPreference("pref_nocomment"))
                    .setOnPreferenceChangeListener(prefChangeListener);
        }
    }

    // Show a prompt to confirm whether the user really wants to delete their profile photo
    final void confirmDeletePhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(LuL.getResString(R.string.delete),
                new DeleteImageListener(this));

        // Cancel button
        builder.setNegativeButton(LuL.getResString(R.string.btn_cancel), new DismissClickListener(this))
                .setTitle(FontSpan.createSpannableText(R.string.setPicToDefault))
                .setIcon(R.drawable.dialog_icon);

        // On API 21 (LOLLIPOP) and later the shown dialog gets the custom background; show()
        // returns the dialog whose window is styled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.show().getWindow().
                    setBackgroundDrawableResource(R.drawable.dialog_custom);
        } else {
            builder.show();
        }

        builder.create();
    }

    // Show profile pic change dialog
    final void showPhotoDialog() {
        // Lock screen rotation
        AppUtils.lockToRotation(getActivity(), "SettingsFragment");

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View v = inflater
                .inflate(R.layout.dialog_profilepic, null);

        deletePhotoButton = v.findViewById(
                R.id.profilepic_button_deletephoto);
        deletePhotoButton.setTypeface(LuL.primaryFont);
        deletePhotoButton.setOnClickListener(new DeletePhotoClickListener(this));

        photoWrap =  v.findViewById(R.id.profilepic_wrap);
        topText =  v.findViewById(R.id.profilepic_dialog_toptext);

        existingPhotoView = v.findViewById(R.id.profilepic_existing);
        previewView = v.findViewById(R.id.profilepic_preview);

        loadFromGalleryButton = v.findViewById(
                R.id.profilepic_button_LoadFromGallery);
        loadFromGalleryButton.setTypeface(LuL.primaryFont);
        loadFromGalleryButton
                .setOnClickListener(new LoadFromGalleryClickListener(this));

        // Must come after every findViewById above, as it touches previewView, existingPhotoView
        // and photoWrap.
        resetPhotoView();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v)
                .setPositiveButton(LuL.getResString(R.string.save),
                        new PhotoDialogSaveListener(this))
                .setNegativeButton(LuL.getResString(R.string.btn_cancel),
                        new PhotoDialogCancelListener(this));

        builder.create();
        // show() returns the live dialog, which is stored for DeletePhotoClickListener to dismiss.
        this.photoDialog = builder.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.photoDialog.getWindow() != null)
                this.photoDialog.getWindow().
                        setBackgroundDrawableResource(R.drawable.dialog_custom);
        }
    }

    // Launch image picker
    private void launchImagePicker() {
        // Opens EasyImage's chooser including the gallery, titled from resources; the picked image
        // comes back through onActivityResult. The final 0 is the type value handed back to the
        // picker callbacks.
        pl.aprilapps.easyphotopicker.EasyImage.openChooserWithGallery(this, LuL.getResString(R.string.imagechooser_title), 0);
    }

    // Delete profile picture
    final void deleteProfilePhoto() {
        com.android.volley.RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        Map<String, String> postHashMap = new HashMap<String, String>();
        // The id defaults to 0 and the login key to null when no login is stored; both go as POST
        // fields.
        postHashMap.put("loggedinid", String.valueOf(PreferenceStore.getInt("LOGGEDINID", 0)));
        postHashMap.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));

        // Prevent rotation
        AppUtils.lockToRotation(getActivity(), "SettingsFragment");

        // The retry policy set below allows a 30000 ms first try and one retry, which with backoff
        // multiplier 1.0 gets 30000 + 30000 = 60000 ms.
        JsonRequest jsonRequest = new JsonRequest(com.android.volley.Request.Method.POST,
                LuL.baseUrl + "b_deleteprofilepic.php", postHashMap, new DeleteProfilePicListener(this),
                new DeleteProfilePicErrorListener(this));

        // Set retry policy
        jsonRequest.setRetryPolicy(new
                com.android.volley.DefaultRetryPolicy(30000, 1,
                1.0F));
        requestQueue.add(jsonRequest);

        Bundle params = new Bundle();
        params.putString("content_type", "b_deleteprofilepic");
        LuL.analytics.logEvent("select_content", params);
    }

    // Save profile photo
    final void saveProfilePhoto() {
        // Show progress bar
        progressDialog.show();
        // Non-cancelable, so the dialog stays up until handleUploadResponse or the offline branch
        // dismisses it.
        progressDialog.setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (progressDialog.getWindow() != null)
                progressDialog.getWindow().
                        setBackgroundDrawableResource(R.drawable.dialog_custom);
        }

        progressDialog.setMessage(LuL.getResString(R.string.processing_img));

        String encodedImage = BitmapUtils.encodeBase64(this.pendingBitmap);

        // Setting update flags
        PreferenceStore.putString("PREF_PROFILEPIC_OFFLINE_BASE64", encodedImage);
        // These flags and the stored base64 are written before the mode is checked, so they are
        // set offline and online alike.
        PreferenceStore.putBoolean("updateneeded_PP_sm", true);
        PreferenceStore.putBoolean("updateneeded", true);

        // Offline, nothing is sent: the image stays in preferences, the dialog is dismissed and
        // success is reported right away.
        if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            // Save offline image for later saving to server
            PreferenceStore.putString("PREF_PROFILEPIC_OFFLINE_BASE64", encodedImage);
            progressDialog.dismiss();
            AppUtils.showShortToast(context,
                    LuL.getResString(R.string.edit_task_success_msg));
        } else {
            // Upload to server for online usage
            uploadProfilePhoto(encodedImage);
        }

    }

    // Save setting to server
    public static boolean saveSetting(String key, Object val) {
        // Offline, every setting counts as accepted and no request is made.
        if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            return true;
        }

        // Show warning if trying to enable emails without one set
        String email = PreferenceStore.getStringOrNull("pref_emailset");
        // Example: key "pref_emailnews" with pref_emailset null or empty shows the blank-email
        // toast and returns false; any other key, or a set email, goes on to the request.
        if (key.equals("pref_emailnews") && AppUtils.isNullOrEmpty(email)) {
            AppUtils.showShortToast(LuL.getAppContext(), LuL.getResString(R.string.emailIsBlank));
            // Refused: the preference keeps its value.
            return false;
        } else {
            com.android.volley.RequestQueue jsonRequestQueue = VolleySingleton.getInstance()
                    .getRequestQueue();
            String url = LuL.baseUrl + "b_settingchange.php";
            Map<String, String> postHashMap = new HashMap<String, String>();
            postHashMap.put("key", key);
            // String concatenation turns a Boolean true into "true" and a null value into "null".
            postHashMap.put("val", "" + val);
            postHashMap.put("loggedinid",
                    "" + PreferenceStore.getInt("LOGGEDINID", 0));
            postHashMap.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
            // The reply handler gets key and val so it can treat pref_donated and pref_emailset
            // specially.
            JsonRequest jsonRequest = new JsonRequest(
                    com.android.volley.Request.Method.POST, url, postHashMap,
                    new SettingChangeListener(key, val), new SettingChangeErrorListener()
            );

            // 60000 ms for the first try and one retry; with backoff multiplier 1.0 the retry
            // waits up to 120000 ms.
            jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1,
                    1.0F));
            jsonRequestQueue.add(jsonRequest);

            Bundle params = new Bundle();
            params.putString("content_type", "b_settingchange");
            LuL.analytics.logEvent("select_content", params);
        }
        // true means the change was queued, not confirmed; a server refusal only shows up later as
        // a toast from SettingChangeListener.
        return true;
    }

    // Request permission to Pick image (if needed)
    final void requestPickPermission() {
        // The runtime check runs only on API 18 (JELLY_BEAN_MR2) and below; newer versions open
        // the picker directly.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int hasWriteExternalStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, neither the request nor the
                // picker happens on this click.
                if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Request code 200 is the value onRequestPermissionsResult switches on to open
                    // the picker.
                    android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                            new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            200);
                }
            } else {
                launchImagePicker();
            }
        } else {
            launchImagePicker();
        }
    }

    // Save profile photo to server
    private void uploadProfilePhoto(String image) {
        // The rotation lock set here is released in each outcome handled by handleUploadResponse.
        AppUtils.lockToRotation(getActivity(), "SettingsFragment");

        com.android.volley.RequestQueue requestQueue = VolleySingleton.getInstance()
                .getRequestQueue();
        String url = LuL.baseUrl + "b_profilepic.php";
        int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
        Map<String, String> postHashMap = new HashMap<String, String>();
        postHashMap.put("loggedinid", "" + loggedInId);
        // An empty or null image is left out of the POST instead of being sent as a blank field.
        if (image != null && !image.isEmpty())
            postHashMap.put("image", image);
        postHashMap.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        progressDialog.setMessage(LuL.getResString(R.string.dialog_editing_task));
        JsonRequest jsonRequest = new JsonRequest(
                com.android.volley.Request.Method.POST, url, postHashMap,
                new ProfilePicUploadListener(this),
                new ProfilePicUploadErrorListener(this));

        // Set retry policy
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1,
                1.0F));
        requestQueue.add(jsonRequest);

        Bundle params = new Bundle();
        params.putString("content_type", "b_profilepic");
        LuL.analytics.logEvent("select_content", params);
    }

    // Handle profile pic edit response
    void handleUploadResponse(JSONObject response) {
        // Only the first element of the "profilepic" array is read. Each outcome, including a
        // malformed reply, dismisses the progress dialog and unlocks rotation while the activity
        // is attached.
        if (response != null) {
            try {
                JSONArray results = response.getJSONArray("profilepic");
                JSONObject result = results.getJSONObject(0);

                // Success needs the key present and true; a false flag falls through to the
                // failcode or generic branch.
                if (result.has("success") && result.getBoolean("success")) {
                    PreferenceStore.putBoolean("updateneeded_PP_sm", true);
                    PreferenceStore.putBoolean("updateneeded", true);

                    AppUtils.showShortToast(context, LuL.getResString(R.string.edit_task_success_msg));

                    // Clearing it means a later save without a new pick shows the no-change notice
                    // instead of uploading again.
                    pendingBitmap = null; // Unset pendingBitmap
                    // Both URLs follow base + id + "/" + FBID, e.g. id 42 with FBID "abc" gives
                    // the base followed by "42/abc"; a missing FBID adds the text "null".
                    String picUrl = LuL.profilePicUrl + PreferenceStore.getInt("LOGGEDINID", 0) + "/" + PreferenceStore.getStringOrNull("FBID");
                    String picUrlSm = LuL.profilePicSmUrl + PreferenceStore.getInt("LOGGEDINID", 0) + "/" + PreferenceStore.getStringOrNull("FBID");
                    // Dropping both cache entries makes the next Picasso load of either URL fetch
                    // the new image.
                    com.squareup.picasso.Picasso.get().invalidate(picUrl); // Clear cache
                    com.squareup.picasso.Picasso.get().invalidate(picUrlSm); // Clear cache

                    progressDialog.dismiss();

                    // Re-enable orientation changing
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } else if (result.has("failcode")) {
                    JSONArray failResults = response.getJSONArray("profilepic");
                    JSONObject failResult = failResults.getJSONObject(0);
                    // The server's "info" text is shown as is; if it is missing, getString throws
                    // into the catch below.
                    String info = failResult.getString("info");
                    AppUtils.showShortToast(context, info);
                    progressDialog.dismiss();

                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } else {
                    AppUtils.showShortToast(context, LuL.getResString(R.string.error_generic));
                    progressDialog.dismiss();

                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }
            } catch (JSONException e) {
                // Reached for a missing array, an empty array or a missing "info", and handled
                // like a generic failure.
                AppUtils.showShortToast(context, LuL.getResString(R.string.error_generic));
                progressDialog.dismiss();

                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }
    }

    // Load profile pic into ImageView.
    private void loadProfileImage(final int userId, String fbId, final ImageView img,
                                  Context context) {
        // If offline, load offline profile pic
        if ((userId == PreferenceStore.getInt("LOGGEDINID", 0))
                && PreferenceStore.getBoolean(
                "PLAYOFFLINE", false)) {
            // Offline and for the logged-in user, the stored base64 copy is decoded with 300 by
            // 300 as its size arguments instead of being fetched.
            img.setImageBitmap(BitmapUtils.decodeBase64Bitmap(
                    PreferenceStore.getOfflineProfilePic(),
                    300, 300));
        }
        else {
            String url = LuL.profilePicSmUrl + userId
                    + "/" + fbId;

            com.squareup.picasso.RequestCreator picRequest = com.squareup.picasso.Picasso.get()
                    .load(url);
            // Both memory and network caches are skipped so a just-uploaded photo appears instead
            // of an older copy.
            picRequest.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
            picRequest.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
            picRequest.into(img);
        }
    }
}
