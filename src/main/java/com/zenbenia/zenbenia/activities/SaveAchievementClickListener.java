package com.zenbenia.zenbenia.activities;

import android.view.View;

import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.PreferenceStore;

class SaveAchievementClickListener implements View.OnClickListener {

    final A_EditAchievementForm form;

    SaveAchievementClickListener(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Save is hidden and progress shown before either branch. The low-level branch below does
        // restore them, so the user can try again.
        form.saveButton.setVisibility(View.INVISIBLE);
        form.progressBar.setVisibility(View.VISIBLE);

        // If image preloaded, save with image
        if (form.preloadedImageBase64 != null) {
            // A preloaded image skips the level check.
            form.submitAchievement(form.userTaskId);
        }
        else {
            // No image preloaded

            // First, check that level is high enough!
            if (PreferenceStore.getInt("CURLVL", 0) >= form.unlockLevel) {
                form.saveAchievement(form.userTaskId);
            } else {
                AppUtils.showShortToast(form.getApplicationContext(),
                        "Error: Level is too low for this task!");
                form.saveButton.setVisibility(View.VISIBLE);
                form.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

}
