package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import c.b.b.a.c.e.b_2;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper: every method forwards to the b_2 held in a and adds no state or checks of its own.
 */
public class a_2 {
    private final b_2 a;

    public a_2(b_2 delegate) {
        this.a = delegate;
    }

    /**
     * Builds a b_2 from the given context, strings and bundle, then returns the wrapper that b_2
     * hands back from f().
     */
    public static a_2 a(Context context, String str, String str2, String str3, Bundle bundle) {
        return b_2.a(context, str, str2, str3, bundle).f();
    }

    public void b(String str, String str2, Bundle bundle) {
        this.a.b(str, str2, bundle);
    }

    public void a(String str, String str2, Bundle bundle) {
        this.a.a(str, str2, bundle);
    }

    public void a(String str, String str2, Object obj) {
        this.a.a(str, str2, obj);
    }

    public void b(String str) {
        this.a.b(str);
    }

    public long a() {
        return this.a.a();
    }

    public String b() {
        return this.a.b();
    }

    /**
     * Wrapper and delegate names do not line up: d() calls c(), c() calls g(), e() calls d() and
     * f() calls e(). Keep this mapping when editing.
     */
    public String d() {
        return this.a.c();
    }

    public String c() {
        return this.a.g();
    }

    public int c(String str) {
        return this.a.c(str);
    }

    public String e() {
        return this.a.d();
    }

    public String f() {
        return this.a.e();
    }

    public List<Bundle> a(String str, String str2) {
        return this.a.a(str, str2);
    }

    public Map<String, Object> a(String str, String str2, boolean z) {
        return this.a.a(str, str2, z);
    }

    public void a(Bundle bundle) {
        // Same delegate call as b(Bundle) but with false, and the result is dropped.
        this.a.a(bundle, false);
    }

    public Bundle b(Bundle bundle) {
        return this.a.a(bundle, true);
    }

    public void c(Bundle bundle) {
        this.a.a(bundle);
    }

    public void a(Activity activity, String str, String str2) {
        this.a.a(activity, str, str2);
    }

    public void a(String str) {
        this.a.a(str);
    }
}
