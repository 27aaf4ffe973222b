/*
 * Connects the Amazon store client to the BillingProvider lifecycle. attach() creates an
 * AmazonPurchaseStore and starts initialization, and the user ID result reaches
 * ProviderInitCallback through ForwardingInitCallback. On success, pending unapproved purchases
 * are copied and sent to the application's data store. launchPurchase() approves them one by one
 * and calls runSuccess() when none remain. Queries and purchases use helper tasks that read the
 * client field, so they depend on attach() having created it.
 */
package alnovio;

import android.app.Activity;

import com.amazon.inapp.purchasing.Item;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AmazonBillingProvider extends BillingProvider {
	static final String TAG = AmazonPurchaseStore.class.getSimpleName() +"_"+AmazonBillingProvider.class.getSimpleName();
	/**
	 * Null until attach() passes the SDK level check, and null again after release();
	 * isSupported() and purchaseItem() test it.
	 */
	AmazonPurchaseStore client;
	/**
	 * Copy of the pending purchases found during a restore; launchPurchase() removes entries as
	 * they are approved.
	 */
	private List<PurchaseRecord> pendingPurchases;
	AmazonUserIdListener initCallback;
	
	public AmazonBillingProvider(){
		Logger.debug(TAG, new Object[] { "AmazonBillingProvider() created" });
	}
	
    @Override
    public void attach(Activity activity) {
    	Logger.debug(TAG, new Object[] {"----------------- initAmazonInAppBilling() -------------------"});
    	
    	// Check if device supports Amazon In App Billing (according to SDK level 10)
    	if (DeviceUtils.getSdkVersion() < 10) {
    		Logger.debug(TAG, new Object[] { "initAmazonInAppBilling()", "Not supported SDK version (must be API 10 and above)",
					"currentVersion=", DeviceUtils.getSdkVersion() });
    		// Returning here leaves client null, so isSupported() reports false and purchaseItem()
    		// and launchPurchase() throw.
    		return;
    	}

    	// Initialize the Amazon In-App Billing engine.
    	Logger.debug(TAG, new Object[] { "initAmazonInAppBilling()", "activity=", activity });
    	
    	client = new AmazonPurchaseStore();
    	// initCallback must be assigned before initialize() starts, because the forwarding
    	// callback reads it from this provider when the user ID result arrives.
    	initCallback = new ProviderInitCallback(this);
    	CacheManager.INSTANCE.attach(client);
    	
    	client.initialize(activity, new ForwardingInitCallback(this));
    	Logger.debug(TAG, new Object[] {"-----------------------------------------------------------"});

    }
    
    @Override
    public void release () {
	    Logger.debug(TAG, new Object[] { "dispose()" });
	    super.release();
	    
	    if (client != null) {
	    	client.release();
	    	client = null;
	    }
	    
	    initCallback = null;
    }
 
	@Override
	public boolean isSupported() {
		return client == null ? false : client.isAmazonInAppAvailable();
	}
	
	/**
	 * Initiates the purchase of one of the supported Amazon items.
	 * 
	 * @param productId The product Id to purchase (Amazon standard).
	 * @param sku The SKU of the item to purchase (server standard).
	 * @param listener The listener to be called when the operation is done.
	 */
	public void purchaseItem(final String productId, final String sku, PurchaseListener2 listener) {
		if (client == null) {
			throw new NullPointerException("BaseApplication:purchaseAmazonItem() -> You must call initAmazonInAppBilling() before attempting to purchase something.");
		}
		
		Logger.debug(TAG, new Object[] { "purchaseAmazonItem()", "productId=", productId, "listener=", listener });
		
		// An unavailable store makes this return silently, so the listener never hears about this
		// purchase.
		if (!client.isAmazonInAppAvailable()) {
			return;
		}
		
		// Start the transaction
		Logger.debug(TAG, new Object[] { ">>> Purchasing..." });
		
		client.purchaseItem(productId, new PurchaseRequestCallback(this, sku, listener));
	}
    
	@Override
	protected void onRequest(Activity activity, String[] skus, PurchaseQueryCallback listener) {
        if (activity == null)
            throw new NullPointerException("AmazonBillingProvider.querySkuDetails context is null");
        if (skus == null || skus.length == 0)
            throw new NullPointerException("AmazonBillingProvider.querySkuDetails skus is null or empty");

        // Duplicates collapse here: skus a, a, b give a set of two, while skuArray keeps all three
        // entries for mapping the results.
        Set skuSet = new HashSet(skus.length);
        for (int i = 0; i < skus.length; i++)
            skuSet.add(String.valueOf(skus[i]));

        ChainedTask querySkuTask = new QuerySkuDetailsTask(this, skuSet, skus, listener);
        ChainedTask initFailTask = new InitFailureTask(this, listener);
        
        // A store that is not yet usable is initialized first, with the query as the success task
        // and the failure task otherwise; a usable one queries at once.
        if (!isSupported())
            init(activity, querySkuTask, initFailTask, null);
        else
            querySkuTask.runWithChildren();
	}
	
	/**
	 * Recovers transactions that have been purchased but not yet approved. Each pending purchase
	 * is passed on to the application.
	 */
	public void restorePendingTransactions2() {
		final String methodName = "restorePendingTransactions()";
		
		Logger.log(this, new Object[] { methodName });
		Logger.log(this, new Object[] { ">>> Checking for pending unapproved purchases." });
		
		List<PurchaseRecord> purchases = client.getPendingPurchases();
		if (purchases == null || purchases.isEmpty()) {
			runSuccess();
			return;
		}
		
		pendingPurchases = new ArrayList<PurchaseRecord>(purchases);
		
		// runCancel() is invoked before any purchase is sent, and launchPurchase() completes the
		// restore later once every copied record has been handled.
		runCancel();
		Logger.log(this, ">>> Sending pending unapproved purchases.", "amount=", purchases.size());
		
		// Process each pending purchase
        for (PurchaseRecord purchase : purchases) {
			// Append additional info to the JSON
			if (purchase.payload != null) {
				// Records with a payload are marked as restored in their JSON; a null payload is
				// sent unchanged.
				purchase.payload = JsonUtils.addJsonField(purchase.payload, "Restored", "True");
			}
			BaseApplication.getInstance().getDataStore().send(new AmazonPurchaseRequest(purchase, false));
        } // end of for
	}
		
    StoreProduct toProduct(Item item) {
        Item.ItemType itemType = item.getItemType();
        // Only the SUBSCRIPTION item type maps to ProductType.SUBSCRIPTION; every other type
        // becomes INAPP.
        ProductType productType = itemType.compareTo(Item.ItemType.SUBSCRIPTION) == 0 ?
                ProductType.SUBSCRIPTION : ProductType.INAPP;
        return new StoreProduct(item.getSku(), productType, item.getPrice(), item.getTitle(), item.getDescription(), item);
    }

	@Override
	public void launchPurchase(PurchaseTransactionBase productTransaction, PurchaseCallback callback) {
		if (client == null) {
			throw new NullPointerException("approveAmazonPendingTransaction() -> You must call initAmazonInAppBilling() before attempting to approve purchased items.");
		}
		
		AmazonVerifiedTransaction transaction = (AmazonVerifiedTransaction)productTransaction;
		
		// Only dismissed transactions are approved at the store; the callback gets onCancelled()
		// first and then the approval result.
		if (transaction.dismiss) {
			Logger.debug(TAG, new Object[] { "markAmazonPendingTransactionAsApproved()" });
			
			if (callback != null) callback.onCancelled();
			
		    boolean retVal = client.markPurchaseAsApproved(transaction.requestId);
		    if (callback != null) callback.onResult(retVal, null);
		}
		
        // Remove the transaction from the list
        if (pendingPurchases != null) {
            int index = -1;
            for (int i = 0; i < pendingPurchases.size(); i++) {
                // Pending records are matched by transactionId against the transaction's
                // requestId, and only the first match is removed.
                if (pendingPurchases.get(i).transactionId.equals(transaction.requestId)) {
                    index = i;
                    break;
                }
            }
            
            if (index > -1) {
                pendingPurchases.remove(index);
            }
        }
        
        // If this approval is part of a restoring process, finish it once the last pending purchase was handled
        if (isProcessing() && (pendingPurchases == null || (pendingPurchases != null && pendingPurchases.isEmpty()))) {
        	runSuccess();
        }
	}
	
}
