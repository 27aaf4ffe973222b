/*
 * Handles the inventory query that restorePurchases starts once setup succeeds. Each owned
 * purchase is sent for server verification, which puts it in the pending map. launchPurchase then
 * removes them one by one and calls runSuccess once the map empties while processing. With no
 * purchases, or a failed query, runSuccess is called at once.
 */
package alnovio;

import static alnovio.GoogleBillingProvider.LOG_TAG;

import java.util.List;

class RestoreListener implements InventoryListener {

    final GoogleBillingProvider provider;

    RestoreListener(GoogleBillingProvider provider) {
        this.provider = provider;
    }


    @Override
    public void onInventoryQueryFinished(BillingResult result, Inventory inventory, Inventory prices) {
        final List<Purchase> purchases = inventory.getPurchases();
        if (!purchases.isEmpty()) {
            Logger.d(LOG_TAG, ">>> Starting restore purchases flow");
            provider.runCancel();

            for (Purchase purchase : purchases) {
                String developerPayload = null;
                try {
                    developerPayload = provider.decryptDeveloperPayload(purchase.getDeveloperPayload());
                } catch (ProtocolParseException e) {
                    Logger.w(LOG_TAG, "Parsing of the developer payload failed");
                } catch (Exception e) {
                    Logger.w(LOG_TAG, "Decryption of developer payload failed");
                }
                // A failed decryption leaves the payload null before the Restore flag is added,
                // and false is passed as withDialog, unlike a live purchase.
                developerPayload = JsonUtils.addJsonField(developerPayload, "Restore", "True");
                provider.sendForVerification(purchase, developerPayload, false);
            }
        } else {
            provider.runSuccess();

        }
    }

    @Override
    public void onInventoryQueryFailed(BillingException2 exception) {
        Logger.d(LOG_TAG, ">>>>>> Inventory query failed");
        provider.runSuccess();
    }
}
