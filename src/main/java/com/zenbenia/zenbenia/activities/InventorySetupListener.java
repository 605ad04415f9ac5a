package com.zenbenia.zenbenia.activities;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

// Listener that's called when we finish retrieving donation descriptions
class InventorySetupListener implements BillingHelper.OnQueryFinishedListener {

    final MainActivity activity;

    InventorySetupListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        // Don't do anything if we didn't get description results back
        if (result.isFailure()) {
            return;
        }

        activity.auxiliaryString1 = (inventory.getSkuDetails("donation_1")).getDescription();
        activity.auxiliaryString2 = (inventory.getSkuDetails("donation_2")).getDescription();
        activity.auxiliaryString3 = (inventory.getSkuDetails("donation_3")).getDescription();
        activity.auxiliaryString4 = (inventory.getSkuDetails("donation_4")).getDescription();
        activity.auxiliaryString5 = (inventory.getSkuDetails("donation_5")).getDescription();

        // If the descriptions were retrieved, query for previous purchases
        try {
            activity.queryPurchase("startup");
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }
}
