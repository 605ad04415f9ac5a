/*
 * Handles the result of a donation purchase for MainActivity. A failure shows an error toast. A
 * success is first matched to the logged-in user through the payload. It is then accepted only if
 * its order ID contains "GPA" or its SKU is a test product, after which the donated flags are
 * saved and a purchase query for that SKU follows. Every path resets the requested screen
 * orientation to unspecified.
 */
package com.zenbenia.zenbenia.activities;

import android.content.pm.ActivityInfo;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

// The user purchased something (or something went wrong)
class PurchaseFinishedListener implements BillingHelper.OnPurchaseFinishedListener {
    final MainActivity activity;

    PurchaseFinishedListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) throws BillingHelper.BillingException {
        // Handle a failed purchase
        if (result.isFailure()) {
            AppUtils.showLongToast(activity.getApplicationContext(), activity.getString(R.string.donation_error));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }

        // Verify the purchase is the correct user
        if (!("U" + MainActivity.loggedInUserId).equals(purchase.getPayload())) {
            // The payload must be "U" followed by the user ID, e.g. "U42" for user 42. A mismatch
            // returns silently, without a toast.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }

        if (purchase.getOrderId().contains("GPA") || MainActivity.isTestProductId(purchase.getSku())) {
            String newDonation = purchase.getSku();

            // Set donated preferences as true so we know it's been done
            SettingsFragment.saveSetting("pref_donated", newDonation + "::" + purchase.getOrderId());
            // Both preference flags are set alongside the settings entry, which holds the SKU and
            // order ID joined by "::", e.g. "donation_2::" followed by the order ID.
            PreferenceStore.putBoolean("pref_donated", true);
            PreferenceStore.putBoolean("pref_donated_offline", true);

            AppUtils.showLongToast(LuL.getAppContext(), LuL.getResString(R.string.thankyoumsg_donated));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            // A BillingException from this call is thrown on to the caller, as the method
            // declares.
            activity.queryPurchase(newDonation);
        } else {
            // A purchase that passes the user check but fails the order-ID and SKU check gets an
            // error toast and no donated flags.
            AppUtils.showLongToast(LuL.getAppContext(), activity.getString(R.string.error_purchaseFail));

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
