/*
 * Consumes owned purchases from an inventory query through the billing helper, passing each
 * consume to the stored callback. The sku field picks the mode. "startup" checks the five donation
 * SKUs, setting donated flags for any that are owned, and also checks four test SKUs.
 * "android.test.purchased" consumes that purchase directly. Any other SKU is consumed only if it
 * is owned. A failed query does nothing.
 */
package com.zenbenia.zenbenia.activities;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

import com.zenbenia.zenbenia.network.PreferenceStore;

class PurchaseHistoryListener implements BillingHelper.OnQueryFinishedListener {
    final MainActivity activity;
    final String sku;
    /**
     * Receives the outcome of every consume call started by this listener.
     */
    final BillingHelper.OnConsumeFinishedListener callback;

    PurchaseHistoryListener(MainActivity activity, String sku, BillingHelper.OnConsumeFinishedListener callback) {
        this.activity = activity;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) throws BillingHelper.BillingException {
        if (result.isFailure()) {
            return;
        }

        // Handle startup: mark as donated if any donation is found
        if ("startup".equals(sku) && activity.billingHelper != null) {
            // The bounds 1 to 5 build donation_1 through donation_5, so the set of donation SKUs
            // checked depends on this range.
            for (int i = 1; i <= 5; i++) {
                String donationSku = "donation_" + i;
                if (inventory.hasPurchase(donationSku)) {
                    PreferenceStore.putBoolean("pref_donated", true);
                    PreferenceStore.putBoolean("pref_donated_offline", true);
                    // The flags are written before the consume starts, so they stay set whatever
                    // the consume outcome is.
                    activity.billingHelper.consume(inventory.getPurchase(donationSku), callback);
                }
            }

            // Handle test products
            String[] testProducts = {
                "android.test.purchased",
                "android.test.canceled",
                "android.test.refunded",
                "android.test.item_unavailable"
            };
            // Owned test purchases are consumed but never set the donated flags.
            for (String testSku : testProducts) {
                if (inventory.hasPurchase(testSku)) {
                    activity.billingHelper.consume(inventory.getPurchase(testSku), callback);
                }
            }
        } else if ("android.test.purchased".equals(sku) && activity.billingHelper != null) {
            // Handle test product
            activity.billingHelper.consume(inventory.getPurchase(sku), callback);
        } else {
            // Handle regular SKU
            if (inventory.hasPurchase(sku) && activity.billingHelper != null) {
                // A SKU that is not owned, or a null billing helper, results in no consume.
                activity.billingHelper.consume(inventory.getPurchase(sku), callback);
            }
        }
    }
}
