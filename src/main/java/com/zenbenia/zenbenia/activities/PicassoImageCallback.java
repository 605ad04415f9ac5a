/*
 * Picasso load callback for the achievement edit form. It shows the existing image view and its
 * delete-photo button when the image loads, and hides both when loading fails.
 */
package com.zenbenia.zenbenia.activities;

import android.view.View;

import com.squareup.picasso.Callback;

class PicassoImageCallback implements Callback {
    final A_EditAchievementForm form;

    PicassoImageCallback(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onSuccess() {
        form.existingImageView.setVisibility(View.VISIBLE);
        form.deletePhotoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        form.existingImageView.setVisibility(View.INVISIBLE);
        form.deletePhotoButton.setVisibility(View.INVISIBLE);
    }
}
