/* Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker, served by no registry): the callbacks with an empty onCanceled. */
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    @Override
    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
