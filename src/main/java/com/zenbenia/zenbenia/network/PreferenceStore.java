package com.zenbenia.zenbenia.network;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static wrappers around the default SharedPreferences. Writes use apply(), so they reach memory
 * at once and are written to disk in the background.
 */
public class PreferenceStore {

    /**
     * Gets a preference value when passing a String
     *
     * @param whichPref is the String of the Preference called.
     * @param orThis    is returned if the preference is missing, empty or "null".
     * @return the stored value or orThis
     */
    public static String getStringOrDefault(String whichPref, String orThis) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext());
        try {
            // getString throws ClassCastException when the key holds a value that is not a string.
            // That, like any other exception here, falls back to orThis.
            String pref = prefs.getString(whichPref, null);
            // An empty value or the literal "null" also yields orThis.
            if (AppUtils.isNullOrEmpty(pref))
                return orThis;
            else
                return pref;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orThis;
    }

    /**
     * Sets a Preference String value to another passed String value.
     *
     * @param whatPref is the preference that is being set.
     * @param toThis   is the string value that whatPref is being set to.
     */
    public static void putString(String whatPref, String toThis) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext()).edit();
        // The text "null" is written as null, which removes the key. For example, putString(k,
        // "null") followed by getStringOrNull(k) returns null.
        prefs.putString(whatPref, (toThis != null && toThis.equals("null")) ? null : toThis);
        prefs.apply();
    }

    /**
     * Gets the Preference value of an int.
     *
     * @param whichPref is the Preference that is called.
     * @param orThis    is not used; 0 is returned when the preference is missing.
     * @return the stored int or 0
     */
    @SuppressWarnings("unused")
    public static int getInt(String whichPref, int orThis) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext());
        try {
            // A missing key returns 0. A stored value of another type throws, is caught, and also
            // gives 0.
            return prefs.getInt(whichPref, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets an existing Preference value to whatever int is passed as toThis.
     *
     * @param whatPref is the Preference that is being called and changed.
     * @param toThis   is the integer to be passed to whatPref.
     */
    public static void putInt(String whatPref, int toThis) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext()).edit();
        prefs.putInt(whatPref, toThis);
        prefs.apply();
    }

    /**
     * Gets the boolean value in the Preferences.
     *
     * @param whichPref is the boolean that is being called from SharedPrefences.
     * @param orThis    is not used; false is returned when the preference is missing.
     * @return the stored boolean or false
     */
    public static boolean getBoolean(String whichPref, boolean orThis) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext());
        try {
            // A missing key returns false. A stored value of another type throws, is caught, and
            // also gives false.
            return prefs.getBoolean(whichPref, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sets the value of the desired SharedPreference to a passed boolean.
     *
     * @param whatPref is the SharedPreference being called and changed.
     * @param toThis   is the boolean value being set to whatPref.
     */
    public static void putBoolean(String whatPref, boolean toThis) {

        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext()).edit();
        prefs.putBoolean(whatPref, toThis);
        prefs.apply();
    }

    /**Removes a preference*/
    public static void remove(String whatPref) {

        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext()).edit();
        prefs.remove(whatPref);
        prefs.apply();
    }

    /**
     * Gets a String value from the Preferences when passing a String, whichPref.
     *
     * @param whichPref is the String that is returned from the device.
     */
    public static String getStringOrNull(String whichPref) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext());
        try {
            // Unlike getStringOrDefault, empty strings and the text "null" are returned exactly as
            // stored.
            return prefs.getString(whichPref, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**Removes three preferences*/
    public static void removeAll(String whatPref1, String whatPref2, String whatPref3) {

        // All three removals go out in a single apply, so they take effect together.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(LuL.getAppContext()).edit();
        prefs.remove(whatPref1);
        prefs.remove(whatPref2);
        prefs.remove(whatPref3);
        prefs.apply();
    }


    /**Gets a Base64 encoded avatar (for offline mode)*/
    public static String getOfflineProfilePic(){
        // An offline value that is missing, empty or "null" falls back to the built-in Base64
        // string, which is the same one getDefaultProfilePic returns.
        if (!AppUtils.isNullOrEmpty(PreferenceStore.getStringOrNull("PREF_PROFILEPIC_OFFLINE_BASE64"))) {
            return PreferenceStore.getStringOrNull("PREF_PROFILEPIC_OFFLINE_BASE64");
        }
        else return "iVBORw0KGgoAAAANSUhEUgAAAMgAAADICAIAAAAiOjnJAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAi9JREFUeNrs3UGqwlAMQFGVzl2E23Smy9Q96A6ciSCFKnmapOcs4GPLJYXw2r893S4biLZzCxAWwkJYICyEhbBAWAgLYYGwEBbCAmEhLNZnWvPFH/eHoX//fL+aWCAshIWwQFgIC2FBjFZ7rNF7qdG/p9Pey8RCWAgLYYGwEBbCgmAl91jZ9lWjr6vifsvEQlgIC2GBsBAWwgJhISyEBcJCWAgLhIWwEBYIC2EhLBAWwkJYICyEhbBAWAgLYYGwEBbCgi+l/j5W1+9gRd2HzN/NMrEQFsJCWCAshIWwQFgIC2GBsBAWwgJhISxWKPV5rNfzRs5mvd8TEwuPQhAWwkJYICyEhbBAWAgLYYGwEBbCAmGRylTlh86dQ+p6TqvKuSsTC2EhLBAWwkJYICyEhbBAWAgLYYGwEBbCgqep+gVUP6dV/dyViYWwEBYIC2EhLBAWwkJYICyEhbBAWAgLYcHT1PXCsp3T6nruysRCWAgLhIWwEBYIix9pu8fK9l7h3O/xXiEIC2EhLBAWwkJYsEj5PVb1/1fYdb9lYiEshIWwQFgIC2FBsHR7rOp7qX/dh2x7LxMLYSEshAXCQlgIC4IN32PZS/1Gtr2XiYWwEBbCAmEhLIQFwcL2WPZVtYx+n9HEwqMQYSEsEBbCQlgQ7OM9ln1Vb1H7LRMLj0KEhbBAWAgLYUGw2T2WfRVLepjbb5lYeBQiLIQFwkJYCAuEhbAQFggLYSEsEBbCYoUeAgwA1wNBEW9GEfMAAAAASUVORK5CYII=";
    }


    /**Gets the default Base64 encoded avatar*/
    public static String getDefaultProfilePic() {
        return "iVBORw0KGgoAAAANSUhEUgAAAMgAAADICAIAAAAiOjnJAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAi9JREFUeNrs3UGqwlAMQFGVzl2E23Smy9Q96A6ciSCFKnmapOcs4GPLJYXw2r893S4biLZzCxAWwkJYICyEhbBAWAgLYYGwEBbCAmEhLNZnWvPFH/eHoX//fL+aWCAshIWwQFgIC2FBjFZ7rNF7qdG/p9Pey8RCWAgLYYGwEBbCgmAl91jZ9lWjr6vifsvEQlgIC2GBsBAWwgJhISyEBcJCWAgLhIWwEBYIC2EhLBAWwkJYICyEhbBAWAgLYYGwEBbCgi+l/j5W1+9gRd2HzN/NMrEQFsJCWCAshIWwQFgIC2GBsBAWwgJhISxWKPV5rNfzRs5mvd8TEwuPQhAWwkJYICyEhbBAWAgLYYGwEBbCAmGRylTlh86dQ+p6TqvKuSsTC2EhLBAWwkJYICyEhbBAWAgLYYGwEBbCgqep+gVUP6dV/dyViYWwEBYIC2EhLBAWwkJYICyEhbBAWAgLYcHT1PXCsp3T6nruysRCWAgLhIWwEBYIix9pu8fK9l7h3O/xXiEIC2EhLBAWwkJYsEj5PVb1/1fYdb9lYiEshIWwQFgIC2FBsHR7rOp7qX/dh2x7LxMLYSEshAXCQlgIC4IN32PZS/1Gtr2XiYWwEBbCAmEhLIQFwcL2WPZVtYx+n9HEwqMQYSEsEBbCQlgQ7OM9ln1Vb1H7LRMLj0KEhbBAWAgLYUGw2T2WfRVLepjbb5lYeBQiLIQFwkJYCAuEhbAQFggLYSEsEBbCYoUeAgwA1wNBEW9GEfMAAAAASUVORK5CYII=";
    }
}
