/* Stand-in for Fabric Crashlytics (crash reporting, served by no registry): it sends nothing and
 * writes each reported exception to the log. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
