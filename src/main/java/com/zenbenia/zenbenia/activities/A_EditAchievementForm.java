/*
 * Form for recording a newly completed achievement or editing an existing one, backed by the
 * greenDAO UsertasksDao. onCreate reads the task's details from intent extras and fills the
 * header, the skill-gain text and the description. It also shows any stored photo, which
 * loadExistingPic takes from a local base64 image or fetches by URL with Picasso. A newly picked
 * photo is held as base64 in preloadedImageBase64 and previewed; it can be reset back to the
 * stored photo, and it survives recreation through onSaveInstanceState. Saving inserts or updates
 * the row, then finishes with a result that, for new entries, carries a completion message and a
 * level-up flag.
 */
package com.zenbenia.zenbenia.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.DaoSession;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.db.UsertasksDao.Properties;
import com.zenbenia.zenbenia.nav_drawer.NavDrawerFragment;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.squareup.picasso.Picasso;

import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * EDIT ACHIEVEMENT
 */
public class A_EditAchievementForm extends AppCompatActivity {
    /**
     * Base64 text of a newly picked photo that is not yet saved; null means no photo is pending,
     * and several methods branch on that.
     */
    String preloadedImageBase64;
    private int xp;
    Button saveButton;
    Button resetPhotoButton;
    Button deletePhotoButton;
    ImageView existingImageView;
    private ImageView previewImageView;
    int loggedInId;
    private String taskName;
    private String category;

    private TextView descriptionField;
    /**
     * Read from the "editornew" extra; saveAchievement acts only on "new" or "edit", and onCreate
     * fills in the description only for "edit".
     */
    private String editMode;
    /**
     * Remote URL of the saved photo; it becomes null once the photo is removed, and that later
     * decides whether the delete button shows.
     */
    private String userTaskPicUrl;
    int userTaskId;
    /**
     * Primary key matched, together with the logged-in user id, in both DAO queries; it is
     * Long.MIN_VALUE when the extra is absent.
     */
    Long userTaskPk;
    private int taskNum;
    /**
     * Replaced in onCreate by the "skillpoints" extra; slots 1 to 6 are read as the six skill
     * gains, and slot 0 is never read.
     */
    private int[] skillPoints = new int[6];
    int unlockLevel;
    private com.zenbenia.zenbenia.network.VolleySingleton requestManager;

    RequestQueue requestQueue;

    private ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public ProgressBar loadingGifView;

    FirebaseAnalytics analytics;

    UsertasksDao usertasksDao;

    /**
     * Inflates the ad layout into its holder and requests a banner only when LuL.shouldShowAds()
     * is true and the holder exists; the load is skipped if the inflated layout has no AdView.
     */
    private void loadAd() {
        if (LuL.shouldShowAds()) {
            // Ad
            ViewGroup adHolder = (ViewGroup) findViewById(R.id.act_form_editactivity_ad_holder);
            View viewAd = LayoutInflater.from(this).inflate(R.layout.act_form_editactivity_ad, null);
            if (adHolder != null) {
                adHolder.addView(viewAd);
                AdView adView = (AdView) viewAd.findViewById(R.id.act_form_editactivity_adView);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // Test devices
                adRequestBuilder.addTestDevice("738B377F54CA99E276DE045974DADA53");
                adRequestBuilder.addTestDevice("78D4842B645F9D8286642D1C24633C92");
                adRequestBuilder.addTestDevice("C129E95BA7ABF4B57862977F8B9D1736");
                adRequestBuilder.addTestDevice("BF3C833A771617BB91A2CE46608136EB");
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                AdRequest adRequest = adRequestBuilder.build();
                if (adView != null) {
                    adView.loadAd(adRequest);
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_form_editactivity);
        // The "pref_donated" flag defaults to true, so ads are attempted only when the stored
        // value is explicitly false.
        if (!com.zenbenia.zenbenia.network.PreferenceStore.getBoolean("pref_donated", true)) {
            loadAd();
        }

        loggedInId = com.zenbenia.zenbenia.network.PreferenceStore.getInt("LOGGEDINID", 0);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingGifView = (ProgressBar) findViewById(R.id.loadingGif_utp);

        // Views
        TextView tvAchievement;
        TextView xpNumTextView;
        TextView unlockattxt;
        TextView maxcompletiontxt;
        TextView tvSkills;
        TextView xpLabel;

        // Get intent extras that were passed in
        editMode = this.getIntent().getStringExtra("editornew");
        String thisDescription = this.getIntent().getStringExtra("description");
        userTaskPicUrl = this.getIntent().getStringExtra("usertaskpic");
        taskName = this.getIntent().getStringExtra("task_name");
        userTaskPk = this.getIntent().getLongExtra("usertask_pk", Long.MIN_VALUE);
        category = this.getIntent().getStringExtra("category");
        userTaskId = this.getIntent().getIntExtra("usertask_id", 0);
        taskNum = this.getIntent().getIntExtra("tasknum", 0);
        // The task number is mapped to an index into LuL.maxCompletionTexts, so the returned index
        // must lie within that array or the lookup throws.
        int index = LuL.taskIndex(taskNum);
        String taskMaxCompletions = LuL.maxCompletionTexts[index];

        xp = this.getIntent().getIntExtra("xp", 0);
        unlockLevel = LuL.levelForTask(taskNum);
        skillPoints = this.getIntent().getIntArrayExtra("skillpoints");
        requestManager = com.zenbenia.zenbenia.network.VolleySingleton.getInstance();

        // Created here but shown only by submitAchievement; being cancelable, it can be dismissed
        // with the back key.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);

        // Display view
        tvAchievement = (TextView) findViewById(R.id.edit_achievementName);
        xpNumTextView = (TextView) findViewById(R.id.edit_xp_points);
        xpLabel = (TextView) findViewById(R.id.edit_xp_label);
        tvSkills = (TextView) findViewById(R.id.edit_skipts);

        xpLabel.setTypeface(LuL.primaryFont);

        TextView descriptionLabel = (TextView) findViewById(R.id.editDescLabel);
        descriptionLabel.setTypeface(LuL.primaryFont);

        TextView addPicLabel = (TextView) findViewById(R.id.editAddPicLabel);
        addPicLabel.setTypeface(LuL.primaryFont);

        descriptionField = (EditText) findViewById(R.id.edit_descripEditText);
        descriptionField.setTypeface(LuL.secondaryFont);

        tvAchievement.setTypeface(LuL.primaryFont);

        unlockattxt = (TextView) findViewById(R.id.edit_unlockedlvltext);
        unlockattxt.setTypeface(LuL.primaryFont);

        maxcompletiontxt = (TextView) findViewById(R.id.edit_maxcompletiontext);
        maxcompletiontxt.setTypeface(LuL.primaryFont);

        existingImageView = (ImageView) findViewById(R.id.usertaskpic_existing);
        previewImageView = (ImageView) findViewById(R.id.usertaskpic_preview);
        // The preview stays hidden until showPreviewImage displays a picked photo.
        previewImageView.setVisibility(View.INVISIBLE);
        final ImageView catImg = (ImageView) findViewById(R.id.edit_catImg);

        final Button loadPhotoButton = (Button) findViewById(R.id.edit_buttonLoadPic);
        loadPhotoButton.setTypeface(LuL.primaryFont);
        loadPhotoButton.setOnClickListener(new LoadTaskPicClickListener(this));

        resetPhotoButton = (Button) findViewById(R.id.button_resetphoto);
        resetPhotoButton.setTypeface(LuL.primaryFont);
        resetPhotoButton.setVisibility(View.INVISIBLE);

        deletePhotoButton = (Button) findViewById(R.id.button_deletephoto);
        deletePhotoButton.setTypeface(LuL.primaryFont);
        resetPhotoButton.setVisibility(View.INVISIBLE);

        // The task name and description are unescaped before display, the counterpart to the HTML
        // escaping that saveAchievement applies to descriptions.
        tvAchievement.setText(LuL.unescapeHtml(taskName));
        int catImgid = LuL.categoryIcon(category);
        catImg.setImageResource(catImgid);

        xpNumTextView.setText("+" + xp);

        // Only edit mode pre-fills the description field from the intent.
        if ("edit".equals(editMode)) {
            if (thisDescription != null) {
                descriptionField.setText(LuL.unescapeHtml(thisDescription));
            }
        }

        unlockattxt.setText(LuL.getResString(R.string.unlockedatlvl) + " " + unlockLevel);
        maxcompletiontxt.setText(taskMaxCompletions);

        // Refresh skills info
        // Find out xp for each skill
        int strengthXp = skillPoints[1];
        int cultureXp = skillPoints[2];
        int environmentXp = skillPoints[3];
        int charismaXp = skillPoints[4];
        int talentXp = skillPoints[5];
        int intelligenceXp = skillPoints[6];

        // Find out if skills are > 0
        // If > 0 then build the string
        StringBuilder skillsTxt = new StringBuilder();
        if (strengthXp > 0) {
            skillsTxt.append(" ");
            skillsTxt.append(getString(R.string.skill1_STR));
            skillsTxt.append("+");
            skillsTxt.append(strengthXp);
        }
        if (cultureXp > 0) {
            skillsTxt.append(" ");
            skillsTxt.append(getString(R.string.skill2_CUL));
            skillsTxt.append("+");
            skillsTxt.append(cultureXp);
        }
        if (environmentXp > 0) {
            skillsTxt.append(" ");
            skillsTxt.append(getString(R.string.skill3_ENV));
            skillsTxt.append("+");
            skillsTxt.append(environmentXp);
        }
        if (charismaXp > 0) {
            skillsTxt.append(" ");
            skillsTxt.append(getString(R.string.skill4_CHA));
            skillsTxt.append("+");
            skillsTxt.append(charismaXp);
        }
        if (talentXp > 0) {
            skillsTxt.append(" ");
            skillsTxt.append(getString(R.string.skill5_TAL));
            skillsTxt.append("+");
            skillsTxt.append(talentXp);
        }
        if (intelligenceXp > 0) {
            skillsTxt.append(" ");
            skillsTxt.append(getString(R.string.skill6_INT));
            skillsTxt.append("+");
            skillsTxt.append(intelligenceXp);
        }

        // If the xps are > 0 we have to show it
        if (skillsTxt.length() > 0) {
            String finalSkillString = skillsTxt.toString();
            tvSkills.setVisibility(View.VISIBLE);
            tvSkills.setText(finalSkillString);
        }

        // If the session or DAO cannot be obtained, the exception is only printed, and
        // usertasksDao stays null for the later queries.
        try {
            DaoSession daoSession = LuL.getDaoSession();
            usertasksDao = daoSession.getUsertasksDao();
            daoSession.getTaskListDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        analytics = FirebaseAnalytics.getInstance(this); // Obtain the FirebaseAnalytics instance.

        // Instantiate views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveButton = (Button) findViewById(R.id.btn_save_edit);
        saveButton.setTypeface(LuL.primaryFont);

        saveButton.setOnClickListener(new SaveAchievementClickListener(this));

        // A non-empty URL from the intent means a saved photo exists; otherwise the existing-photo
        // view and its delete button are hidden.
        if (!com.zenbenia.zenbenia.network.AppUtils.isNullOrEmpty(userTaskPicUrl)) {
            this.loadExistingPic();
        } else {
            existingImageView.setImageDrawable(null);
            existingImageView.setVisibility(View.INVISIBLE);
            deletePhotoButton.setVisibility(View.INVISIBLE);
        }

        // has preloaded image
        if (savedInstanceState != null) {
            preloadedImageBase64 = savedInstanceState.getString("preloadedImgBase64");
            userTaskPicUrl = savedInstanceState.getString("t_usertaskpic");
            if (preloadedImageBase64 != null) {
                if (userTaskPicUrl == null) {
                    deletePhotoButton.setVisibility(View.INVISIBLE);
                    resetPhotoButton.setVisibility(View.VISIBLE);
                }
                this.showPreviewImage();
            } else if (userTaskPicUrl != null) {
                this.loadExistingPic();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity; the pending image
        // string is dropped along with it.
        if (progressDialog != null) progressDialog.dismiss();
        preloadedImageBase64 = null;
    }

    /**
     * Locks the orientation and shows the progress dialog, with the custom background on API 21
     * and above. It calls saveAchievement only when a picked photo is pending; the id argument is
     * passed through unchanged.
     */
    public void submitAchievement(int id_unused) {
        com.zenbenia.zenbenia.network.AppUtils.lockToRotation(this, "A_EditAchievementForm");
        progressDialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
            }
        }
        if (preloadedImageBase64 != null) {
            progressDialog.setMessage(getString(R.string.processing_img));
            this.saveAchievement(id_unused);
        }
    }

    /**
     * Only API 18 and below checks WRITE_EXTERNAL_STORAGE here. When the permission is missing and
     * no rationale is due, it is requested with code 200, which onRequestPermissionsResult
     * answers; when a rationale is due, nothing happens. If granted, or on newer versions, the
     * picker opens at once.
     */
    final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            200);
                }
            } else {
                launchImagePicker();
            }
        } else {
            launchImagePicker();
        }
    }

    /**
     * Discards a pending picked photo, re-showing the stored one if a URL exists or blanking both
     * image views if not. The buttons then follow userTaskPicUrl: delete shows while a stored
     * photo remains, and neither shows otherwise.
     */
    public void clearDatImage(View view) {
        if (preloadedImageBase64 != null) {
            preloadedImageBase64 = null;
            if (!com.zenbenia.zenbenia.network.AppUtils.isNullOrEmpty(userTaskPicUrl)) {
                loadExistingPic();
                previewImageView.setVisibility(View.INVISIBLE);
            } else {
                previewImageView.setImageDrawable(null);
                previewImageView.setVisibility(View.INVISIBLE);

                existingImageView.setImageDrawable(null);
                existingImageView.setVisibility(View.INVISIBLE);
            }
        }
        if (userTaskPicUrl != null) {
            deletePhotoButton.setVisibility(View.VISIBLE);
            resetPhotoButton.setVisibility(View.INVISIBLE);
        } else {
            deletePhotoButton.setVisibility(View.INVISIBLE);
            resetPhotoButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for confirmation before the stored photo is removed; the delete and cancel choices go
     * to listeners that receive this activity, and the request queue field is filled first.
     */
    public void deleteExistingUTP(View view) {
        requestManager = com.zenbenia.zenbenia.network.VolleySingleton.getInstance();
        requestQueue = requestManager.getRequestQueue();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setPositiveButton(R.string.delete,
                new DeleteTaskPicClickListener(this));
        dialogBuilder.setNegativeButton(R.string.btn_cancel,
                new CancelClickListener(this))
                .setTitle(com.zenbenia.zenbenia.network.FontSpan.createSpannableText(R.string.dialog_deleteUTP_title))
                .setIcon(R.drawable.dialog_icon);

        // The custom background needs the window of the shown dialog, so on API 21 and above it is
        // set after show().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogBuilder.show().getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
        } else {
            dialogBuilder.show();
        }
        dialogBuilder.create();
    }

    /**
     * Clears the stored photo from the UI, nulls userTaskPicUrl and marks the result OK. It also
     * writes a new edit time to the row, and that time feeds the URL suffix in loadExistingPic.
     */
    void removeImageFromTask(UserProfile theData, String sqlTimestamp) {
        existingImageView.setImageDrawable(null);
        existingImageView.setVisibility(View.INVISIBLE);
        deletePhotoButton.setVisibility(View.INVISIBLE);
        userTaskPicUrl = null;
        com.zenbenia.zenbenia.network.AppUtils.showLongToast(getApplicationContext(),
                LuL.getResString(R.string.deletedImageSuccessful));
        this.setResult(RESULT_OK);
        theData.setWhenEdited(sqlTimestamp);
        usertasksDao.update(theData);
        loadingGifView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage interprets the picker result and reports it to the callback built on this
        // activity.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new AchievementPhotoCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 matches the request code used in checkStoragePermission.
        if (requestCode == 200) {
            launchImagePicker();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The picked photo and the photo URL are the state that onCreate restores after
        // recreation.
        savedInstanceState.putString("preloadedImgBase64", preloadedImageBase64);
        savedInstanceState.putString("t_usertaskpic", userTaskPicUrl);
    }


    /**
     * Opens EasyImage's chooser, including the gallery; its result comes back through
     * onActivityResult.
     */
    private void launchImagePicker() {
        EasyImage.openChooserWithGallery(A_EditAchievementForm.this, getString(R.string.imagechooser_title), 0);
    }

    /**
     * Finds the row by logged-in user and userTaskPk. With exactly one row holding a local base64
     * image, that image is decoded and shown with the delete button. With zero or several rows, or
     * no local image, the URL is fetched with Picasso.
     */
    private void loadExistingPic() {
        // check if there is a custom pic saved on sql
        org.greenrobot.greendao.query.QueryBuilder<UserProfile> query = usertasksDao.queryBuilder();
        // only get tasks of logged in user
        query.where(Properties.who.eq(com.zenbenia.zenbenia.network.PreferenceStore.getInt("LOGGEDINID", 0)));
        // only get tasks of selected usertask id
        query.where(Properties.pk.eq(userTaskPk));
        List<UserProfile> theResult = query.list();
        String uniqueIdString = null;
        // The first row's edit time, with spaces turned into underscores, is appended after "?" so
        // each edit yields a different URL; when there is no row, the suffix is the text "null".
        if (theResult.size() > 0) {
            uniqueIdString = (theResult.get(0).getWhenEdited()).replace(" ", "_");
        }
        if (theResult.size() == 1) {
            if (theResult.get(0).getSyncmeImage() != null) {
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(theResult.get(0).getSyncmeImage(), 50, 50);

                existingImageView.setImageBitmap(bitmap);
                existingImageView.setVisibility(View.VISIBLE);
                deletePhotoButton.setVisibility(View.VISIBLE);
            } else {
                // no local picture, load it from its url
                if (userTaskPicUrl != null) {
                    // On API 19 and below, every "https" in the URL is rewritten to "http", and
                    // the field keeps the rewritten value.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        userTaskPicUrl = userTaskPicUrl.replace("https", "http");
                    }
                    Picasso.get().load( userTaskPicUrl+"?"+uniqueIdString).into(existingImageView, new PicassoImageCallback(this));
                }
            }
        } else { // no local pic was found, load it from its url
            if (userTaskPicUrl != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    userTaskPicUrl = userTaskPicUrl.replace("https", "http");
                }
                Picasso.get().load( userTaskPicUrl+"?"+uniqueIdString).into(existingImageView, new PicassoImageCallback(this));
            }
        }
    }

    /**
     * Shows a pending picked photo in place of the stored one and swaps the delete button for
     * reset; it does nothing when no photo is pending.
     */
    final void showPreviewImage() {
        if (preloadedImageBase64 != null) {
            Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(preloadedImageBase64, 50, 50);
            previewImageView.setImageBitmap(bitmap);
            previewImageView.setVisibility(View.VISIBLE);
            existingImageView.setVisibility(View.INVISIBLE);
            resetPhotoButton.setVisibility(View.VISIBLE);
            deletePhotoButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the form to the database, sets the result and finishes the activity; the orientation
     * is unlocked just before finishing, whatever the mode.
     */
    final void saveAchievement(int id_unused) {
        com.zenbenia.zenbenia.network.AppUtils.lockToRotation(this, "A_EditAchievementForm");
        String description = descriptionField.getText().toString();
        // escapeHtml turns each newline into "&#10;", and a CRLF is added after it. For example,
        // "a\nb" becomes "a&#10;b" and then "a&#10;\r\nb".
        String encodedDescription = Html.escapeHtml(description);
        encodedDescription = encodedDescription.replace("&#10;", "&#10;\r\n");

        int loggedInId = com.zenbenia.zenbenia.network.PreferenceStore.getInt("LOGGEDINID", 0);
        // Level read before saving, compared later with the level stored after the XP update.
        int curlvl_before = com.zenbenia.zenbenia.network.PreferenceStore.getInt("CURLVL", 0);
        String sqlTimestamp = com.zenbenia.zenbenia.network.AppUtils.currentUtcTime();
        if (editMode.equals("new")) {
            // A new row carries the escaped description, the xp, the six skill gains and the
            // pending photo, which may be null.
            UserProfile utp = new UserProfile(null, 0, loggedInId, taskNum, sqlTimestamp, "0000-00-00 00:00:00",
                    "null", encodedDescription, xp, skillPoints[1], skillPoints[2], skillPoints[3],
                    skillPoints[4], skillPoints[5], skillPoints[6], preloadedImageBase64, true, false, false);
            usertasksDao.insert(utp);
            com.zenbenia.zenbenia.network.PreferenceStore.putBoolean("updateneeded", true);

            // The result intent is built in finally, so an exception from updateXpStats is only
            // printed and the caller still receives RESULT_OK.
            try {
                NavDrawerFragment.updateXpStats();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Bundle params = new Bundle();
                params.putString("content_type", category);
                analytics.logEvent("share", params);
                int curlvl_after = com.zenbenia.zenbenia.network.PreferenceStore.getInt("CURLVL", 0);
                String dialogText = getString(R.string.taskcompletemsg1)
                        + "\n\n" + "\"" + taskName + "\" " + "\n\n"
                        + getString(R.string.taskcompletemsg2) + xp
                        + getString(R.string.taskcompletemsg3);

                Intent intent = new Intent();
                intent.putExtra("completedTaskDialogMessage", dialogText);
                // A rise in the stored level, say from 4 to 5, sets lvlUp and lvl_after = 5; an
                // unchanged level sets only lvlUp false.
                if (curlvl_before < curlvl_after) {
                    intent.putExtra("lvlUp", true);
                    intent.putExtra("lvl_after", curlvl_after);
                } else {
                    intent.putExtra("lvlUp", false);
                }
                this.setResult(RESULT_OK, intent);
            }
        } else if (editMode.equals("edit")) {
            // Edit mode updates the same row that loadExistingPic reads.
            org.greenrobot.greendao.query.QueryBuilder<UserProfile> query = usertasksDao.queryBuilder();
            // only get tasks of logged in user
            query.where(Properties.who.eq(loggedInId));
            // only get tasks of selected usertask id
            query.where(Properties.pk.eq(userTaskPk));

            List<UserProfile> theResult = query.list();
            if (theResult.size() > 0) {
                UserProfile theData = theResult.get(0);
                theData.setDescrip(encodedDescription);
                theData.setSyncmeEdited(true);
                theData.setWhenEdited(sqlTimestamp);
                // Without a newly picked photo, the row keeps its existing image.
                if (preloadedImageBase64 != null) {
                    theData.setSyncmeImage(preloadedImageBase64);
                }
                usertasksDao.update(theData);
                com.zenbenia.zenbenia.network.AppUtils.showLongToast(LuL.getAppContext(), getString(R.string.achievement_updated));
                this.setResult(RESULT_OK);
            } else {
                // If no row matches, only a toast is shown, and the activity finishes without a
                // result being set.
                com.zenbenia.zenbenia.network.AppUtils.showLongToast(this, "ERROR: Can't find achievement to edit!");
            }
        }
        this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        this.finish();
    }
}
