/* Stand-in for Firebase Analytics (served by no registry): it sends nothing. Its calls go to the
 * measurement wrapper com.google.android.gms.measurement.api.AppMeasurementSdk. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class FirebaseAnalytics {

    /**
     * Only one event name and one parameter key are defined here, whereas the public Firebase
     * class defines many more.
     */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
    }

    private static FirebaseAnalytics instance;
    private final AppMeasurementSdk measurement;

    private FirebaseAnalytics(AppMeasurementSdk measurement) {
        this.measurement = measurement;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics(AppMeasurementSdk.getInstance(context, null, null, null, null));
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        measurement.logEvent("app", name, params);
    }

    public void setUserProperty(String name, String value) {
        measurement.setUserProperty("app", name, value);
    }
}
