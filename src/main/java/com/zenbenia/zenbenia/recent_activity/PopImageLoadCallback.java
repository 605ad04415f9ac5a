/*
 * Picasso load callback for the image viewer: success does nothing, while a failed load prints the
 * stack trace and reports the exception to Crashlytics.
 */
package com.zenbenia.zenbenia.recent_activity;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Callback;

class PopImageLoadCallback implements Callback {
    final POP_ViewImage activity;

    PopImageLoadCallback(POP_ViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
    }
}
