/*
 * Receives the Amazon purchasing SDK's asynchronous responses, logs each one through Logger and
 * BillingLogFormatter, and turns its request status into the matching BillingListener call. Each
 * handler reads the status once and switches on it, so a status without a case produces only the
 * log line. The listener given at construction is the only state the handlers share. release()
 * clears it, and after that onPurchaseResponse skips its callbacks.
 */
package alnovio;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;

import java.util.Map;

/**
 * Amazon purchasing observer that logs the responses it receives and passes them
 * on to a {@link BillingListener}.
 */
public class AmazonBillingObserver extends BasePurchasingObserver implements Releasable {
    
    /**
     * Destination for every translated response; the constructor sets it and release() sets it to
     * null.
     */
    private BillingListener listener;
    
	/**
     * Creates a {@code AmazonBillingObserver} that sends the callbacks it receives to the specified
     * listener.
     * @param activity The currently running activity.
     * @param listener The listener to send callbacks to.
     */
    public AmazonBillingObserver(Activity activity, BillingListener listener) {
        // The activity goes to the SDK's base observer, and the listener is kept for the handlers
        // below.
        super(activity);
        this.listener = listener;
        Logger.log(this, "AmazonBillingObserver(): Created successfully.",
        				"context=" , activity, "Listener=", this.listener);
    }    

    // ---------------------------------------------------------------------------------
    
    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        Logger.log(this, "onSdkAvailable(): Observer was registered successfully.",
        			"isSandbox=", isSandboxMode);
        // Availability, including whether the SDK runs in sandbox mode, is passed straight through
        // with no status check.
        this.listener.onSdkAvailable(isSandboxMode);
    }
    
    // ---------------------------------------------------------------------------------
    
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
        Logger.log(this, "onGetUserIdResponse(): Got user id response.",
        				"requestId=", getUserIdResponse.getRequestId(),
        				"userId=", getUserIdResponse.getUserId(),
        				"status=", getUserIdResponse.getUserIdRequestStatus());
        
        GetUserIdResponse.GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();
        // Only SUCCESSFUL and FAILED are mapped; any other status value leads to no listener call.
        switch (status) {
        case SUCCESSFUL:
            this.listener.onUserIdReceived(getUserIdResponse.getRequestId(),
                                           getUserIdResponse.getUserId());
            break;
        	case FAILED:
        		this.listener.onUserIdFailed(getUserIdResponse.getRequestId());
            break;
        }
    }

    // ---------------------------------------------------------------------------------

    @Override
    //Handle the response object for item data. 
    public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
    	// The item map is fetched once and reused for the SKU count, the formatted log and the
    	// listener call, so every path sees the same map.
    	Map<String, Item> itemData = itemDataResponse.getItemData();
    	
    	Logger.log(this, 	"onItemDataResponse(): Got item data response.",
    					"requestId=", itemDataResponse.getRequestId(),
		        		"status=", itemDataResponse.getItemDataRequestStatus(),
		        		"SKU's", itemData.keySet().size(),
		        		"Items=", BillingLogFormatter.formatItems(itemData));
    	
        ItemDataResponse.ItemDataRequestStatus status = itemDataResponse.getItemDataRequestStatus();
        switch (status) {
        	case SUCCESSFUL:
	        	this.listener.onItemDataReceived(itemDataResponse.getRequestId(), itemData);
	        	break;
	        // Partial success passes both the items that were found and the set of SKUs the store
	        // could not supply, so the listener can decide how to treat the gap.
	        case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                this.listener.onItemDataPartiallyReceived(itemDataResponse.getRequestId(), itemData, itemDataResponse.getUnavailableSkus());
                break;
            case FAILED:
            	this.listener.onItemDataFailed(itemDataResponse.getRequestId());
            	break;
        }
    }

    // ---------------------------------------------------------------------------------
    
    @Override
    //Handle the response object for a purchase request
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
    	Logger.log(this, "onPurchaseResponse(): Got purchase response.",
    					"requestId=" , purchaseResponse.getRequestId(), 
						"userId=" , purchaseResponse.getUserId(), 
						"status=" , purchaseResponse.getPurchaseRequestStatus(),
						"purchasedItem=" , BillingLogFormatter.formatReceipt(purchaseResponse.getReceipt()));
    	
    	// Each branch checks the listener for null, so a response that arrives after release() is
    	// logged and then dropped.
    	PurchaseResponse.PurchaseRequestStatus status = purchaseResponse.getPurchaseRequestStatus();
        switch (status) {
            case FAILED:
                if (listener != null) { listener.onPurchaseFailed(purchaseResponse.getRequestId(), purchaseResponse.getUserId()); }
                break;
      
            case SUCCESSFUL:
                if (listener != null) { listener.onPurchaseSucceeded(purchaseResponse.getRequestId(), purchaseResponse.getUserId(), purchaseResponse.getReceipt()); }
                break;
                  
            case INVALID_SKU:
                if (listener != null) { listener.onPurchaseInvalidSku(purchaseResponse.getRequestId(), purchaseResponse.getUserId()); }
                break;	
        }
    }

    // ---------------------------------------------------------------------------------
    
    @Override
    //Handle the response object for purchase updates. 
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
        // Purchase updates are logged with their offset and receipts but reach no listener.
        Logger.log(this, "onPurchaseUpdatesResponse(): Got purchase update response.",
        				"requestId=" , purchaseUpdatesResponse.getRequestId(), 
						"userId=" , purchaseUpdatesResponse.getUserId(), 
						"status=" , purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus(),
						"offset=" , purchaseUpdatesResponse.getOffset(), 
        				"Receipts=", BillingLogFormatter.formatReceipts(purchaseUpdatesResponse.getReceipts()));
    }

    @Override
    public void release () {
    	Logger.log(this, new Object[] { ">>>>>> Disposing Amazon billing observer..." });
	    // Dropping the reference stops the purchase handler from calling back into the listener.
	    this.listener = null;
    }
}
