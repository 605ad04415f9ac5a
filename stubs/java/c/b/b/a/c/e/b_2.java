/* Stand-in for the measurement service behind com.google.android.gms.measurement.a.a_2 (served by no
 * registry): it sends and keeps nothing. */
package c.b.b.a.c.e;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.a.a_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class b_2 {

    public static b_2 a(Context context, String str, String str2, String str3, Bundle bundle) { return new b_2(); }

    public a_2 f() { return new a_2(this); }

    public void a(String origin, String name, Bundle params) { }

    public void a(String origin, String name, Object value) { }

    public void a(Bundle property) { }

    public void b(String name, String origin, Bundle params) { }

    public List<Bundle> a(String origin, String prefix) { return Collections.emptyList(); }

    public Map<String, Object> a(String origin, String prefix, boolean includeInternal) { return Collections.emptyMap(); }

    public int c(String origin) { return 0; }

    public void b(String adUnitId) { }

    public void a(String adUnitId) { }

    public long a() { return 0; }

    public String b() { return null; }

    public String c() { return null; }

    public String g() { return null; }

    public String d() { return null; }

    public String e() { return null; }

    public Bundle a(Bundle action, boolean returnResult) { return null; }

    public void a(Activity activity, String screenName, String screenClass) { }
}
