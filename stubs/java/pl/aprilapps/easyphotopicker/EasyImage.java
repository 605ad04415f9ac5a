/* Stand-in for EasyImage (pl.aprilapps.easyphotopicker, a photo picker served by no registry): opens the gallery chooser and copies the picked image to a cache file. */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    /** Request code of the gallery chooser; fits the 16 bits the support library allows. */
    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x2E01;

    public enum ImageSource {
        GALLERY
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(galleryChooser(chooserTitle), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void openChooserWithGallery(android.app.Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(galleryChooser(chooserTitle), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Handles only the chooser's own request code. A picked image is copied into the cache dir and
     * handed to onImagesPicked; a cancelled pick goes to onCanceled, a failure to onImagePickerError.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, 0);
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            callbacks.onImagePickerError(new IOException("No image was picked"), ImageSource.GALLERY, 0);
            return;
        }
        File file;
        try {
            file = copyToCache(activity, uri);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, 0);
            return;
        }
        List<File> files = new ArrayList<File>();
        files.add(file);
        callbacks.onImagesPicked(files, ImageSource.GALLERY, 0);
    }

    private static Intent galleryChooser(String chooserTitle) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        return Intent.createChooser(pick, chooserTitle);
    }

    private static File copyToCache(Activity activity, Uri uri) throws IOException {
        File file = new File(activity.getCacheDir(), "EasyImage_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
