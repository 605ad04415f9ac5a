/*
 * Handles the server's reply to one setting change sent by SettingsFragment.saveSetting, keeping
 * the key and value that were sent so the reply can be handled per setting. The reply is read from
 * the first object of its "jsonaction" array, whose "success" flag picks a success toast or an
 * error toast.
 */
package com.zenbenia.zenbenia.activities;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SettingChangeListener implements com.android.volley.Response.Listener<JSONObject> {
    final String settingKey;
    final Object settingValue;

    SettingChangeListener(String key, Object value) {
        this.settingKey = key;
        this.settingValue = value;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing or empty array throws JSONException, which ends in the generic error toast
            // below.
            JSONArray arr = response.getJSONArray("jsonaction");
            JSONObject objUtask = arr.getJSONObject(0);
            // If "success" is absent or JSON null, nothing is shown at all.
            if (objUtask.has("success") && !objUtask.isNull("success")) {
                Boolean success = objUtask.getBoolean("success");
                if (success ) {
                    // Donation flag: don't show toast, do nothing
                    if (settingKey.equals("pref_donated")) {
                        return;
                    }

                    // Show toast
                    AppUtils.showShortToast(LuL.getAppContext(), LuL.getResString(R.string.info_settingsUpdate));

                    // Store email
                    if (settingKey.equals("pref_emailset")) {
                        // The new address is stored locally only after the server confirms it.
                        PreferenceStore.putString("pref_emailset", settingValue.toString());
                        // Example: clearing the address sends "" and, once confirmed, also stores
                        // pref_emailnews as false, since saveSetting refuses the newsletter
                        // without an address.
                        if (AppUtils.isNullOrEmpty(settingValue.toString())) {
                            PreferenceStore.putBoolean("pref_emailnews", false);
                        }
                    }
                } else {
                    // A missing "errorcode" throws into the catch. Codes other than EMAILEXIST
                    // show the generic error.
                    String errorCode = objUtask.getString("errorcode");
                    if (errorCode.equals("EMAILEXIST")) {
                        AppUtils.showShortToast(LuL.getAppContext(), LuL.getResString(R.string.error_emailExists));
                    }
                    else {
                        AppUtils.showShortToast(LuL.getAppContext(), LuL.getResString(R.string.error_generic));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showShortToast(LuL.getAppContext(), LuL.getResString(R.string.error_generic));
        }
    }
}
