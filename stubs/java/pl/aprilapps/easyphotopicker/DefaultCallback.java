/* Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker, served by no registry): the callbacks with an empty onCanceled. */
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
