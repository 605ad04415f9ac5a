/*
 * Consume callback for MainActivity that takes no action on the outcome. The success check's value
 * is not used, so success and failure are handled alike.
 */
package com.zenbenia.zenbenia.activities;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

class PurchaseNoOpListener implements BillingHelper.OnConsumeFinishedListener {
    final MainActivity activity;

    PurchaseNoOpListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase arg0, BillingResult arg1) {
        // No op
        arg1.isSuccess();
    }
}
