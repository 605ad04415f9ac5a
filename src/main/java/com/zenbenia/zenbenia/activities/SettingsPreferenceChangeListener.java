/*
 * Validates and saves settings changes. Email values pass a validity check and go through
 * SettingsFragment.saveSetting, the notifications toggle is accepted directly, and any other key
 * is saved, with saveSetting's return value deciding acceptance.
 */
package com.zenbenia.zenbenia.activities;

import android.preference.Preference;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;

class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	SettingsPreferenceChangeListener(SettingsFragment f) {
		fragment = f;
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object newVal) {
		String key = pref.getKey();

		if(key.equals("pref_emailset")) {
			if(newVal.toString() != null && newVal.toString().trim().length() > 0
					&& !(com.zenbenia.zenbenia.network.AppUtils.isValidEmail(newVal.toString().trim()))){
				// User entered invalid email cancel changing
				com.zenbenia.zenbenia.network.AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.enterValidEmail));
				return false;
			} else {
				if(newVal.toString().trim().length() == 0){
					//Deleting email
					SettingsFragment.saveSetting(key, "");
				} else {
					// saving email
					SettingsFragment.saveSetting(key, newVal.toString().trim());
				}
				// Even after saving, false is returned, so the preference does not store the value
				// itself; blank input is saved as an empty string.
				return false;
			}
		}
		if(key.equals("pref_notifications_enabled")) {
			return true;
		}
		return SettingsFragment.saveSetting(key, newVal);
	}
}
