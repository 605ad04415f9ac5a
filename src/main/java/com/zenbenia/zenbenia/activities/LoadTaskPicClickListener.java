package com.zenbenia.zenbenia.activities;

import android.view.View;

class LoadTaskPicClickListener implements View.OnClickListener {

    final A_EditAchievementForm form;

    LoadTaskPicClickListener(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Loading a picture goes through the form's storage permission check first.
        form.checkStoragePermission();
    }
}
