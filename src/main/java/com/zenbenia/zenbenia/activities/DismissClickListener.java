/*
 * Dialog button listener whose click does nothing, so pressing the button only lets the dialog
 * close.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final SettingsFragment fragment;

	DismissClickListener(SettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}
}
