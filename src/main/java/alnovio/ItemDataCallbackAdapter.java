/*
 * Turns item data results for a QuerySkuDetailsTask into calls on that task's
 * PurchaseQueryCallback.
 */
package alnovio;

import com.amazon.inapp.purchasing.Item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class ItemDataCallbackAdapter implements ItemDataListener {
    
    final QuerySkuDetailsTask task;
    
    ItemDataCallbackAdapter(QuerySkuDetailsTask task) {
        this.task = task;
    }
    
    @Override
    public void onItemDataSuccess(Map<String, Item> itemData) {
        Map<String, StoreProduct> products = new HashMap<String, StoreProduct>(itemData.size());
        // Products are built from the caller's SKU array, not from the map keys, so a repeated SKU
        // just rewrites the same entry.
        for (int i = 0; i < task.skuArray.length; i++) {
            StoreProduct product = task.provider.toProduct(itemData.get(task.skuArray[i]));
            products.put(product.getSku(), product);
        }
        if (task.listener != null)
            task.listener.onSuccess(products);
    }
    
    @Override
    public void onItemDataPartiallySucceeded(Map<String, Item> itemData, Set<String> unavailableSkus) {
        // A partial result is reported as an error, and the items that did arrive are discarded.
        if (task.listener != null)
            task.listener.onError("Amazon query failed to retrieve some of the items");
    }
    
    @Override
    public void onItemDataFailed() {
        if (task.listener != null)
            task.listener.onError("Amazon query failed to retrieve the items");
    }
}
