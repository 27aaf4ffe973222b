package alnovio;

import java.util.Map;

/**
 * Receives the result of startRequest; BillingRequestCallback delivers one call and then drops the
 * callback.
 */
public interface PurchaseQueryCallback
{
	/**
	 * Called upon failure to fetch products.
	 */
	public void onError(String errorReason);

	/**
	 * Supply a map of product data (sku name in key + {@link StoreProduct} as value)
	 */
	public void onSuccess(Map<String, StoreProduct> productDetails);

}
