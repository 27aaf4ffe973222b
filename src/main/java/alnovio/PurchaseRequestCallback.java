/*
 * Wraps a caller's purchase listener so that a successful purchase is first saved and sent to the
 * server, with the SKU given to purchaseItem().
 */
package alnovio;

import com.amazon.inapp.purchasing.Receipt;

class PurchaseRequestCallback implements PurchaseListener2 {
	
	final AmazonBillingProvider provider;
	final String sku;
	final PurchaseListener2 listener;
	
	PurchaseRequestCallback(AmazonBillingProvider provider, String sku, PurchaseListener2 listener) {
		this.provider = provider;
		this.sku = sku;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String transactionId, String store, Receipt receipt) {
	    // The receipt is handed to the store client here, and the caller's listener receives null
	    // in its place.
	    provider.client.saveReceiptAndSendToServer(receipt, store, transactionId, sku, true);
		if (listener != null) { listener.onSuccess(transactionId, store, null); }
	}

	@Override
	public void onFailure(String transactionId, String store) {
		if (listener != null) { listener.onFailure(transactionId, store); }
	}

}
