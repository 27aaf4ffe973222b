/*
 * Outcome of a single purchase request, keyed by request ID and store.
 */
package alnovio;

import com.amazon.inapp.purchasing.Receipt;

public interface PurchaseListener2 {
	void onSuccess(String requestId, String store, Receipt receipt);
	
	void onFailure(String requestId, String store);
}
