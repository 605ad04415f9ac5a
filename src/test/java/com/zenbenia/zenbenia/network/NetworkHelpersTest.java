/*
 * Checks small static network helpers with hand-built inputs and no server:
 * ResponseHelper.parseSuccess on several JSON shapes, PreferenceStore's handling of the text
 * "null", AppUtils.isAfterDate, JsonRequest's parsing of raw bodies and AppUtils.lockToRotation.
 * Each test calls a helper and asserts on its return value or on the activity it changed.
 */
package com.zenbenia.zenbenia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * Robolectric supplies working Android classes such as org.json, preferences and activities on the
 * plain JVM, which the helpers here need.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

    @Test
    public void parseSuccessReadsOnlyTheFirstBooleanOfTheNamedArray() throws Exception {
        // Only the first element of the named array is read, so true here wins over the false that
        // follows it.
        assertTrue(ResponseHelper.parseSuccess(new JSONObject("{\"goalset\":[{\"success\":true},{\"success\":false}]}"), "goalset"));
        // A key that is absent gives false rather than an exception.
        assertFalse(ResponseHelper.parseSuccess(new JSONObject("{\"goalset\":[{\"success\":true}]}"), "hideset"));
        assertFalse(ResponseHelper.parseSuccess(new JSONObject("{\"goalset\":[]}"), "goalset"));
        // A null success value counts as false, as do the empty array above and a null object
        // below.
        assertFalse(ResponseHelper.parseSuccess(new JSONObject("{\"goalset\":[{\"success\":null}]}"), "goalset"));
        assertFalse(ResponseHelper.parseSuccess(null, "goalset"));
    }

    @Test
    public void preferenceStoreTreatsTheTextNullAsMissing() {
        PreferenceStore.putString("USERNAME", "null");
        // The stored text "null" reads back as a missing value.
        assertNull(PreferenceStore.getStringOrNull("USERNAME"));
        PreferenceStore.putString("USERNAME", "");
        // An empty string is not missing for getStringOrNull, yet getStringOrDefault below still
        // returns its default for it.
        assertEquals("", PreferenceStore.getStringOrNull("USERNAME"));
        assertEquals("guest", PreferenceStore.getStringOrDefault("USERNAME", "guest"));
        PreferenceStore.putString("USERNAME", "bob");
        assertEquals("bob", PreferenceStore.getStringOrDefault("USERNAME", "guest"));
    }

    @Test
    public void isAfterDateComparesUtcTimesStrictly() {
        // One second later across a day boundary counts as after.
        assertTrue(AppUtils.isAfterDate("2020-01-02 00:00:00", "2020-01-01 23:59:59"));
        // Equal times are not after, so the comparison is strict.
        assertFalse(AppUtils.isAfterDate("2020-01-01 00:00:00", "2020-01-01 00:00:00"));
        // A date without a time part cannot be parsed and gives false instead of throwing.
        assertFalse(AppUtils.isAfterDate("2020-01-01", "2019-01-01 00:00:00"));
        assertFalse(AppUtils.isAfterDate(null, "2019-01-01 00:00:00"));
    }

    @Test
    public void jsonRequestParsesABodyAndRefusesAMalformedOne() {
        // The request is never sent; only its parsing is called, so the URL is not contacted.
        JsonRequest request = new JsonRequest(1, "http://127.0.0.1/", null, null, null);
        Response<JSONObject> good = request.parseNetworkResponse(new NetworkResponse(
                "{\"login\":[{\"success\":true}]}".getBytes(StandardCharsets.UTF_8), Collections.emptyMap()));
        assertTrue(good.isSuccess());
        // The parsed result feeds straight into parseSuccess, tying the two helpers together.
        assertTrue(ResponseHelper.parseSuccess(good.result, "login"));
        Response<JSONObject> bad = request.parseNetworkResponse(new NetworkResponse(
                "<html>".getBytes(StandardCharsets.UTF_8), Collections.emptyMap()));
        // A body that is not JSON yields a Response carrying a ParseError rather than an
        // exception.
        assertTrue(bad.error instanceof ParseError);
    }

    @Test
    @Config(qualifiers = "land")
    public void lockToRotationKeepsANaturallyLandscapeScreenLandscape() {
        // A device whose natural orientation is landscape reports rotation 0 while held landscape.
        ShadowDisplayManager.setNaturallyPortrait(Display.DEFAULT_DISPLAY, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Surface.ROTATION_0, activity.getWindowManager().getDefaultDisplay().getRotation());
        // The lock must map rotation 0 to landscape on such a device rather than assume that
        // rotation 0 means portrait.
        AppUtils.lockToRotation(activity, "NetworkHelpersTest");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
