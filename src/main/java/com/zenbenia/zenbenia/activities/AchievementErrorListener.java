package com.zenbenia.zenbenia.activities;

import android.view.View;

class AchievementErrorListener implements c.a.a.s.a_2 {

    final DeleteUserTaskClickListener holder;

    AchievementErrorListener(DeleteUserTaskClickListener act) {
        holder = act;
    }

    @Override
    public void a(c.a.a.x volleyError) {
        // On a network error, save becomes visible again and both progress views are hidden, so
        // the user can retry.
        holder.form.saveButton.setVisibility(View.VISIBLE);
        holder.form.progressBar.setVisibility(View.INVISIBLE);
        holder.form.loadingGifView.setVisibility(View.INVISIBLE);
    }

}
