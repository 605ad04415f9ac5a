/*
 * Handles settings clicks: the profile-picture entry opens the fragment's photo dialog, the news
 * entry does nothing, and false is returned for every key.
 */
package com.zenbenia.zenbenia.activities;

import android.preference.Preference;

class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment fragment;

	SettingsPreferenceClickListener(SettingsFragment f) {
		fragment = f;
	}

	@Override
	public boolean onPreferenceClick(Preference pref) {
		String key = pref.getKey();
		if(key.equals("pref_emailnews")) {

		} else if (key.equals("pref_profilepic")) {
			fragment.showPhotoDialog();
		}
		return false;
	}
}
