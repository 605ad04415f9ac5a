/*
 * Turns the tapped row of the donation list into a store SKU and hands it to launchDonation.
 */
package com.zenbenia.zenbenia.activities;

import android.content.DialogInterface;

// The user picked one of the five donations
class DonationChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DonationChoiceListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which counts from 0, so row 0 buys "donation_1" and row 4 buys "donation_5".
        activity.launchDonation("donation_" + (which + 1));
    }
}
