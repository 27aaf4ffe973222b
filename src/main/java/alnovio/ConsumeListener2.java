package alnovio;

/**
 * Hears the outcome of consuming one purchase.
 */
interface ConsumeListener2 {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
