/*
 * Chained task that asks the billing helper for details of the SKUs gathered by onRequest, with
 * QueryDetailsListener delivering the answer to the callback.
 */
package alnovio;

import java.util.ArrayList;

class QueryDetailsTask extends ChainedTask {

    final GoogleBillingProvider provider;
    final ArrayList skus;
    final PurchaseQueryCallback listener;

    QueryDetailsTask(GoogleBillingProvider provider, ArrayList google, PurchaseQueryCallback cb) {
        this.provider = provider;
        skus = google;
        listener = cb;
    }

    @Override
    protected boolean doWork() {
        // A false return from querySkuDetails2 is reported here as an error; otherwise the answer
        // arrives through the listener, and billingHelper must already exist.
        if (!provider.billingHelper.querySkuDetails2(skus, new QueryDetailsListener(this)))
            if (listener != null)
                listener.onError("Google query returned false, either the service is busy or the service is null");
        return false;
    }

}
