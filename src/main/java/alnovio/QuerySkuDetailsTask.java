/*
 * Chained task that asks the Amazon client for item data on a SKU set; ItemDataCallbackAdapter
 * delivers the results to the query callback.
 */
package alnovio;

import java.util.Set;

class QuerySkuDetailsTask extends ChainedTask {
    
    final AmazonBillingProvider provider;
    final Set skus;
    final String[] skuArray;
    final PurchaseQueryCallback listener;
    
    QuerySkuDetailsTask(AmazonBillingProvider provider, Set skus, String[] skuArray, PurchaseQueryCallback listener) {
        this.provider = provider;
        this.skus = skus;
        this.skuArray = skuArray;
        this.listener = listener;
    }
    
    @Override
    protected boolean doWork() {
        // A false return from requestItemData is passed to the listener as an error, and doWork()
        // returns false in either case.
        boolean result = provider.client.requestItemData(skus, new ItemDataCallbackAdapter(this));
        if (result == false && listener != null)
            listener.onError("Amazon query returned false, a request was already started");
        
        return false;
    }
    
}
