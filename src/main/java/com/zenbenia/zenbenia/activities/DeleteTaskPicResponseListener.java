/*
 * On success, marks data for refresh and clears the image both on the profile and in the form; on
 * failure, shows an error and stops the loading GIF.
 */
package com.zenbenia.zenbenia.activities;

import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

/**
 * Handles the reply to a task picture delete and works through the owner's form.
 */
class DeleteTaskPicResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final DeleteTaskPicClickListener owner;
    final UserProfile userProfile;
    /**
     * Passed through unchanged to removeImageFromTask.
     */
    final String whenDeleted;
    /**
     * Holds the outcome of the last reply handled; false until onResponse runs.
     */
    public boolean success;

    DeleteTaskPicResponseListener(DeleteTaskPicClickListener act,
                                  UserProfile userProfile, String whenDeleted) {
        owner = act;
        this.userProfile = userProfile;
        this.whenDeleted = whenDeleted;
    }

    @Override
    public void onResponse(JSONObject data) {
        // Check response
        success = ResponseHelper.parseSuccess(data, "deleteUTP");
        if (success) {
            // Sets the shared "updateneeded" flag, which saveProfilePhoto and the profile upload
            // also set.
            PreferenceStore.putBoolean("updateneeded", true);

            userProfile.setSyncmeImage(null);
            owner.form.removeImageFromTask(userProfile, whenDeleted);
        } else { // Failure
            AppUtils.showShortToast(
                    owner.form.getApplicationContext(),
                    owner.form.getString(R.string.error_generic));

            // Only the GIF is hidden here; the save button and progress bar are left as they are.
            owner.form.loadingGifView.setVisibility(View.INVISIBLE);
        }
    }
}
