/*
 * Wraps the caller's purchase listener for one purchase started by purchaseItem: each callback is
 * logged and forwarded only when the wrapped listener is not null. A successful purchase is first
 * handed to the provider for server verification. The sku field holds the product string that
 * purchaseItem passes in, and that string travels to the server as the transaction data.
 */
package alnovio;

import static alnovio.GoogleBillingProvider.LOG_TAG;

class PurchaseListenerWrapper implements PurchaseListener3 {

    final GoogleBillingProvider provider;
    final PurchaseListener3 listener;
    final String sku;

    PurchaseListenerWrapper(GoogleBillingProvider provider, PurchaseListener3 a_listener, String sku) {
        this.provider = provider;
        listener = a_listener;
        this.sku = sku;
    }

    @Override
    public void onPurchaseStarted() {
        Logger.d(LOG_TAG, "----------------- onPurchaseStarted() -------------------");
        if (listener != null)
            listener.onPurchaseStarted();
        Logger.d(LOG_TAG, "---------------------------------------------------------");
    }

    @Override
    public void onPurchaseSucceeded(BillingResult result, Purchase purchase) {
        Logger.d(LOG_TAG, "----------------- onPurchaseSucceeded() -------------------");

        Logger.d(LOG_TAG, "result=", result, "purchase=", purchase);

        Logger.d(LOG_TAG, "Trying to send purchase for server verification");
        // Runs before the caller is told of success: it stores the purchase by token in the
        // pending map so launchPurchase can consume it later, and its failures are caught inside,
        // so the callback below still fires.
        provider.sendForVerification(purchase, sku, true);

        if (listener != null)
            listener.onPurchaseSucceeded(result, purchase);
        Logger.d(LOG_TAG, "---------------------------------------------------------");
    }

    @Override
    public void onPurchaseFailed(BillingException2 exception) {
        Logger.d(LOG_TAG, "----------------- onPurchaseFailed() -------------------");
        Logger.d(LOG_TAG, "exception=", exception);

        if (listener != null)
            listener.onPurchaseFailed(exception);

        Logger.d(LOG_TAG, "--------------------------------------------------------");
    }

    @Override
    public void onPurchaseCanceled(BillingException2 exception) {
        Logger.d(LOG_TAG, "----------------- onPurchaseCanceled() -------------------");
        if (listener != null)
            listener.onPurchaseCanceled(exception);
        Logger.d(LOG_TAG, "---------------------------------------------------------");
    }
}
