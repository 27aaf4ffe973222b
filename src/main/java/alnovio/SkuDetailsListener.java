package alnovio;

import java.util.HashMap;

/**
 * Hears the outcome of a product details query, keyed by sku.
 */
interface SkuDetailsListener {
    void onSkuDetailsReceived(BillingResult result, HashMap<String, StoreProduct> skuDetails);

    void onSkuDetailsFailed(BillingException2 exception);
}
