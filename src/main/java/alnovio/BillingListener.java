/*
 * Receives the Amazon observer's translated results: SDK availability, user ID, item data (full,
 * partial or failed) and purchase outcome (success with receipt, failure or invalid SKU), each
 * tagged with the SDK's request ID.
 */
package alnovio;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;
import java.util.Set;

public interface BillingListener {
	void onSdkAvailable(boolean isTestMode);
	
	void onItemDataReceived(String requestId, Map<String, Item> itemData);
	
	void onItemDataPartiallyReceived(String requestId, Map<String, Item> itemData, Set<String> unavailableSkus);
	
	void onItemDataFailed(String requestId);
	
	void onUserIdReceived(String requestId, String userId);
	
	void onUserIdFailed(String requestId);
	
	void onPurchaseSucceeded(String requestId, String userId, Receipt receipt);
	
	void onPurchaseFailed(String requestId, String userId);
	
	void onPurchaseInvalidSku(String requestId, String userId);
}
