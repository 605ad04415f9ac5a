/*
 * Receives the image picked for an achievement, decodes it, base64-encodes it into the form's
 * preloadedImageBase64 and swaps the form's photo buttons. When the save click finds that string
 * set, it goes through submitAchievement instead of saveAchievement.
 */
package com.zenbenia.zenbenia.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbenia.zenbenia.network.BitmapUtils;

import java.io.File;
import java.util.List;

class AchievementPhotoCallback extends pl.aprilapps.easyphotopicker.DefaultCallback {

    final A_EditAchievementForm form;

    AchievementPhotoCallback(A_EditAchievementForm form) {
        this.form = form;
    }

    @Override
    public void onImagePickerError(Exception e, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
        //Some error handling
        e.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> imageFiles, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
        // Only the first picked file is used; an empty list would throw here.
        File file = imageFiles.get(0);
        String path = file.getPath();

        // A null bitmap leaves the stored image and preview unchanged, but the buttons below are
        // still switched.
        Bitmap bitmap = BitmapUtils.decodeFileOriented(path, 400, 400);

        // Save base64-encode image for submitting later
        if (bitmap != null) {
            form.preloadedImageBase64 = BitmapUtils.encodeBase64(bitmap);

            // Show image preview
            form.showPreviewImage();
        }

        // Hide photo button
        form.deletePhotoButton.setVisibility(View.INVISIBLE);

        // show reset button
        form.resetPhotoButton.setVisibility(View.VISIBLE);

    }
}
