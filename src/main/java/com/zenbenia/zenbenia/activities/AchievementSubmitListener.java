package com.zenbenia.zenbenia.activities;

import android.view.View;

class AchievementSubmitListener implements View.OnClickListener {

    final A_EditAchievementForm form;

    AchievementSubmitListener(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Submit goes through the form's storage permission check first.
        form.checkStoragePermission();
    }
}
