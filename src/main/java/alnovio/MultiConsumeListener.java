package alnovio;

import java.util.List;

/**
 * Hears the outcome of consuming several purchases, one result per purchase.
 */
interface MultiConsumeListener {
    void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
}
