/* Stand-in for the measurement service behind com.google.android.gms.measurement.api.AppMeasurementSdk
 * (served by no registry): it sends and keeps nothing. */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MeasurementService {

    public static MeasurementService getInstance(Context context, String str, String str2, String str3, Bundle bundle) { return new MeasurementService(); }

    public AppMeasurementSdk wrapper() { return new AppMeasurementSdk(this); }

    public void logEvent(String origin, String name, Bundle params) { }

    public void setUserProperty(String origin, String name, Object value) { }

    public void setConditionalUserProperty(Bundle property) { }

    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams) { }

    /**
     * Nothing that is set is kept here, so these calls always give an empty list and an empty map,
     * whereas the public AppMeasurementSdk hands back the conditional and user properties that
     * were set.
     */
    public List<Bundle> getConditionalUserProperties(String origin, String prefix) { return Collections.emptyList(); }

    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) { return Collections.emptyMap(); }

    public int getMaxUserProperties(String origin) { return 0; }

    public void b(String adUnitId) { }

    public void a(String adUnitId) { }

    public long generateEventId() { return 0; }

    public String b() { return null; }

    public String c() { return null; }

    public String g() { return null; }

    public String d() { return null; }

    public String e() { return null; }

    public Bundle performAction(Bundle action, boolean returnResult) { return null; }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) { }
}
