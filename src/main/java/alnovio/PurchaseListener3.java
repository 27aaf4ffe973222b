package alnovio;

/**
 * Hears the outcome of one Google purchase flow.
 */
public interface PurchaseListener3 {
    void onPurchaseStarted();

    void onPurchaseSucceeded(BillingResult result, Purchase purchase);

    void onPurchaseFailed(BillingException2 exception);

    void onPurchaseCanceled(BillingException2 exception);
}
