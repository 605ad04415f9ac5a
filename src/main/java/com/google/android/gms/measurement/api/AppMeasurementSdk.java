/*
 * Exposes measurement calls (events, user properties, conditional user properties, screens, event
 * ids and actions) by forwarding each one to a MeasurementService, passed in at construction or
 * obtained through getInstance. Arguments and results pass through unchanged. The only differences
 * are which delegate method some letter-named methods reach, and the flag the two action methods
 * supply.
 */
package com.google.android.gms.measurement.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementService;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper: every method forwards to the MeasurementService held in delegate and adds no state
 * or checks of its own.
 */
public class AppMeasurementSdk {
    /**
     * Fixed at construction; the wrapper has no other field, so all of its behaviour and state
     * live in this service.
     */
    private final MeasurementService delegate;

    public AppMeasurementSdk(MeasurementService delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a MeasurementService from the given context, strings and bundle, then returns the
     * wrapper that it hands back from wrapper().
     */
    public static AppMeasurementSdk getInstance(Context context, String str, String str2, String str3, Bundle bundle) {
        return MeasurementService.getInstance(context, str, str2, str3, bundle).wrapper();
    }

    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams) {
        this.delegate.clearConditionalUserProperty(userPropertyName, clearEventName, clearEventParams);
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.delegate.logEvent(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        this.delegate.setUserProperty(origin, name, value);
    }

    public void b(String str) {
        this.delegate.b(str);
    }

    public long generateEventId() {
        return this.delegate.generateEventId();
    }

    public String b() {
        return this.delegate.b();
    }

    /**
     * Reaches the delegate's c(), not d(). The names do not line up here or in c(), e() and f(),
     * so keep each pairing intact when renaming on either side.
     */
    public String d() {
        return this.delegate.c();
    }

    /**
     * Reaches the delegate's g().
     */
    public String c() {
        return this.delegate.g();
    }

    public int getMaxUserProperties(String origin) {
        return this.delegate.getMaxUserProperties(origin);
    }

    /**
     * Reaches the delegate's d(), one letter back from this method's name.
     */
    public String e() {
        return this.delegate.d();
    }

    /**
     * Reaches the delegate's e().
     */
    public String f() {
        return this.delegate.e();
    }

    public List<Bundle> getConditionalUserProperties(String origin, String prefix) {
        return this.delegate.getConditionalUserProperties(origin, prefix);
    }

    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
        return this.delegate.getUserProperties(origin, prefix, includeInternal);
    }

    public void performAction(Bundle action) {
        // Same delegate call as performActionWithResponse but with false, and the result is dropped.
        this.delegate.performAction(action, false);
    }

    public Bundle performActionWithResponse(Bundle action) {
        // Returns whatever Bundle the delegate's performAction gives for the flag true, with
        // nothing checked here.
        return this.delegate.performAction(action, true);
    }

    public void setConditionalUserProperty(Bundle property) {
        this.delegate.setConditionalUserProperty(property);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.delegate.setCurrentScreen(activity, screenName, screenClass);
    }

    public void a(String str) {
        this.delegate.a(str);
    }
}
