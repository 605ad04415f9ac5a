/*
 * Opens the donation picker: a tap on the view calls showDonationDialog on the MainActivity it was
 * built with.
 */
package com.zenbenia.zenbenia.activities;

import android.view.View;

class DonateClickListener implements View.OnClickListener {
    final MainActivity activity;

    DonateClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDonationDialog();
    }
}
