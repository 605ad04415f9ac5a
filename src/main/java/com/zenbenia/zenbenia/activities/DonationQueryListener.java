/*
 * Runs once billing setup finishes. On success it asks the billing helper about five fixed
 * donation SKUs and hands the result to the activity's initListener. On failure it does nothing.
 */
package com.zenbenia.zenbenia.activities;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import java.util.ArrayList;
import java.util.List;

class DonationQueryListener implements BillingHelper.OnSetupFinishedListener {
    final MainActivity activity;

    DonationQueryListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {

        // If the setup was successful, collect the descriptions of each item
        if (result.isSuccess()) {
            List<String> additionalSkuList = new ArrayList<String>();

            // These five IDs are the full set of donation products named here, from donation_1 to
            // donation_5.
            additionalSkuList.add("donation_1");
            additionalSkuList.add("donation_2");
            additionalSkuList.add("donation_3");
            additionalSkuList.add("donation_4");
            additionalSkuList.add("donation_5");

            try {
                activity.billingHelper.queryInventory(true, additionalSkuList, null, activity.initListener);
            } catch (BillingHelper.BillingException e) {
                // A billing error here is only logged, so no donation details arrive and this
                // method starts nothing further.
                e.printStackTrace();
            }
        }
    }
}
