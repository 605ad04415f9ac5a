/* Stand-in for the measurement service behind com.google.android.gms.measurement.a.a_2 (served by no
 * registry): it sends nothing and keeps what it is given in memory, the events and user properties
 * above all. */
package c.b.b.a.c.e;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2 {

    private static b_2 instance;
    /** Logged events: the event's parameters plus "origin" and "name". */
    public final List<Bundle> events = new ArrayList<>();
    /** User properties by name. */
    public final Map<String, Object> userProperties = new HashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final List<String> adUnitsExposed = new ArrayList<>();
    private final a_2 wrapper = new a_2(this);
    private final String appInstanceId = java.util.UUID.randomUUID().toString();
    private String screen;
    private long eventId;

    public static synchronized b_2 a(Context context, String str, String str2, String str3, Bundle bundle) {
        if (instance == null) instance = new b_2();
        return instance;
    }

    public a_2 f() { return wrapper; }

    /** Logs an event. */
    public void a(String origin, String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("origin", origin);
        event.putString("name", name);
        events.add(event);
    }

    /** Sets a user property. */
    public void a(String origin, String name, Object value) { userProperties.put(name, value); }

    /** Sets a conditional user property. */
    public void a(Bundle property) { conditionalProperties.add(property); }

    /** Clears the conditional user properties of that name. */
    public void b(String name, String origin, Bundle params) {
        for (int i = conditionalProperties.size() - 1; i >= 0; i--)
            if (name != null && name.equals(conditionalProperties.get(i).getString("name"))) conditionalProperties.remove(i);
    }

    /** The conditional user properties whose name starts with the prefix. */
    public List<Bundle> a(String origin, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle p : conditionalProperties) {
            String name = p.getString("name", "");
            if (prefix == null || name.startsWith(prefix)) found.add(p);
        }
        return found;
    }

    /** The user properties whose name starts with the prefix. */
    public Map<String, Object> a(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> e : userProperties.entrySet())
            if (prefix == null || e.getKey().startsWith(prefix)) found.put(e.getKey(), e.getValue());
        return found;
    }

    public int c(String origin) { return 25; }

    public void b(String adUnitId) { adUnitsExposed.add(adUnitId); }

    public void a(String adUnitId) { adUnitsExposed.remove(adUnitId); }

    public synchronized long a() { return ++eventId; }

    public String b() { return screen; }

    public String c() { return screen; }

    public String g() { return appInstanceId; }

    public String d() { return appInstanceId; }

    public String e() { return null; }

    /** Performs an action; with returnResult the bundle comes back. */
    public Bundle a(Bundle action, boolean returnResult) { return returnResult ? action : null; }

    public void a(Activity activity, String screenName, String screenClass) { screen = screenName; }
}
