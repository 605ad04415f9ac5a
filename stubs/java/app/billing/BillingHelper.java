/* Stand-in for the in-app billing helper: answers unpaid (setup succeeds, the inventory holds no purchase, a purchase fails); only a test's own addTestPurchase adds a purchase. */
package app.billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnQueryFinishedListener {
        void onQueryFinished(BillingResult result, Inventory inventory) throws BillingException;
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase) throws BillingException;
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /** Purchases a test added; nothing else owns anything. */
    private static final List<Purchase> owned = new ArrayList<>();

    public BillingHelper(Context context) {
    }

    /** For tests: the user owns this purchase until it is consumed. */
    public static void addTestPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK));
    }

    /** The inventory lists the owned purchases and, when asked, an empty description for each SKU. */
    public void queryInventory(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                               OnQueryFinishedListener listener) throws BillingException {
        Inventory inventory = new Inventory();
        if (querySkuDetails && itemSkus != null) {
            for (String sku : itemSkus) {
                inventory.skuDetails.put(sku, new SkuDetails(""));
            }
        }
        for (Purchase purchase : owned) {
            inventory.purchases.put(purchase.getSku(), purchase);
        }
        listener.onQueryFinished(new BillingResult(BillingResult.OK), inventory);
    }

    /** Succeeds only for a SKU whose purchase a test added; otherwise the purchase fails. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String payload) throws BillingException {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                listener.onPurchaseFinished(new BillingResult(BillingResult.OK), purchase);
                return;
            }
        }
        listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR), null);
    }

    public void consume(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean removed = owned.remove(purchase);
        listener.onConsumeFinished(purchase, new BillingResult(removed ? BillingResult.OK : BillingResult.ERROR));
    }
}
