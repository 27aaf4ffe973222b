/*
 * Relays the SKU details query result to the task's callback: the details map on success, or an
 * error text built from the response code and message; nothing happens when the callback is null.
 */
package alnovio;

import java.util.HashMap;

class QueryDetailsListener implements SkuDetailsListener {

    final QueryDetailsTask task;

    QueryDetailsListener(QueryDetailsTask task) {
        this.task = task;
    }

    @Override
    public void onSkuDetailsReceived(BillingResult result, HashMap<String, StoreProduct> skuDetails) {
        if (task.listener != null)
            task.listener.onSuccess(skuDetails);
    }

    @Override
    public void onSkuDetailsFailed(BillingException2 exception) {
        if (task.listener != null)
            task.listener.onError("Google result code: " + exception.result.responseCode + " message: " + exception.result.message);
    }
}
