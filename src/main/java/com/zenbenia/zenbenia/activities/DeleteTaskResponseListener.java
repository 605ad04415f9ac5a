package com.zenbenia.zenbenia.activities;

import android.view.View;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.ResponseHelper;

import org.json.JSONObject;

/**
 * Handles the reply to a task delete and works through the owner's form.
 */
class DeleteTaskResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final DeleteUserTaskClickListener owner;
    final UserProfile userProfile;
    final String taskId;
    /**
     * Public so the result of the latest reply can be read after this runs.
     */
    public boolean success;

    DeleteTaskResponseListener(DeleteUserTaskClickListener act,
                               UserProfile userProfile, String id) {
        owner = act;
        this.userProfile = userProfile;
        this.taskId = id;
    }

    @Override
    public void onResponse(JSONObject data) {
        // Check response
        success = ResponseHelper.parseSuccess(data, "deleteUTP");
        if (success) {
            PreferenceStore.putBoolean("updateneeded", true);

            // The task's image is removed from the profile only after the server reports success.
            userProfile.setSyncmeImage(null);
            owner.form.removeImageFromTask(userProfile, taskId);
        } else { // Failure
            AppUtils.showShortToast(
                    owner.form.getApplicationContext(),
                    owner.form.getString(R.string.error_generic));

            // On failure only the loading view is hidden. The save button and progress bar are
            // left as they are.
            owner.form.loadingGifView.setVisibility(View.INVISIBLE);
        }
    }
}
