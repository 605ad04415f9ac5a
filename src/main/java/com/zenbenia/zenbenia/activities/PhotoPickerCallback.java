/*
 * Receives the profile photo chosen through EasyImage, decodes the first file into the fragment's
 * pendingBitmap, removes the file and shows the preview when decoding worked.
 */
package com.zenbenia.zenbenia.activities;

import com.zenbenia.zenbenia.network.BitmapUtils;

import java.io.File;
import java.util.List;

class PhotoPickerCallback extends pl.aprilapps.easyphotopicker.DefaultCallback {

    final SettingsFragment fragment;

    PhotoPickerCallback(SettingsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onImagePickerError(Exception e, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
        //Some error handling
        e.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> imageFiles, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
        File file = imageFiles.get(0);
        String path = file.getPath();

        // A failed decode leaves pendingBitmap null, so a later save reports no change.
        fragment.pendingBitmap = BitmapUtils.decodeFileOriented(path, 180,
                        180);

        // Delete local temp file
        file.delete();

        // The preview is skipped on a null bitmap; the picked file has already been deleted either
        // way.
        if (fragment.pendingBitmap != null)
            fragment.showPendingPreview();
    }
}
