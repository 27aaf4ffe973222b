package alnovio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Wraps the Google Play billing service (API version 3) for one activity. Only one operation runs
 * at a time: startOperation sets asyncInProgress and endOperation clears it. setupDone guards
 * every operation and is set only by BillingServiceConnection, after inapp support is confirmed.
 */
public class InAppBilling implements Releasable {
    
    // Debug tag, for logging
    static final String TAG = InAppBilling.class.getSimpleName();

    // Request code for the purchase flow
    static final int RC_REQUEST = 451983;
    
    /**
     * True when Google Play reports that subscriptions are supported.
     */
    boolean subscriptionsSupported = false;
    /**
     * Becomes true only in BillingServiceConnection, after the inapp support check passes.
     * release() clears it. While it is false, checkServiceInitiated2 throws IllegalStateException.
     */
    boolean setupDone;

    final String packageName;
    Activity activity;
    private ServiceConnection serviceConnection;

    /**
     * Must hold a Google public key
     */
    private String publicKey = null;
    /**
     * Null until the service connects, and null again after a disconnect or release(). A
     * disconnect does not clear setupDone, so callers check this field for null on its own.
     */
    IInAppBillingService billingService;
    /**
     * Busy flag for the one-operation rule. A purchase keeps it set from the launch of Google Play
     * until handleActivityResult.
     */
    private boolean asyncInProgress;
    /**
     * Set to null after each notification, so one purchase flow reports to its listener only once.
     */
    private PurchaseListener3 purchaseListener;
    private String currentOperation;
    /**
     * Type of the item in the open purchase flow. handleActivityResult passes it to Purchase
     * because the result intent does not carry it.
     */
    private String itemType;

    InAppBilling(Activity activity, String verificationKeyBase64) {
        AppLog.debug(TAG, "GoogleInAppBilling()", "activity=", activity, "verificationKeyBase64=", verificationKeyBase64);
        this.activity = activity;
        this.packageName = activity.getPackageName();
        this.publicKey = verificationKeyBase64;
        this.setupDone = false;
        this.asyncInProgress = false;
    }
    
    /**
     * Binds to the Play billing service, and the result reaches the listener later through
     * BillingServiceConnection. If no service handles the intent, onBillingNotSupported is called at once
     * with code 3 (Billing Unavailable) and nothing is bound.
     */
    void startSetup(SetupListener listener) {
        AppLog.debug(TAG, "init()", "Context=", activity, "Listener=", listener);
        
        // Checking for billing support
        AppLog.debug(TAG, ">>> Starting connecting to the service...");
        this.serviceConnection = new BillingServiceConnection(this, listener);
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the intent to the Play Store package, so the bind can only reach that app's
        // billing service.
        billingIntent.setPackage("com.android.vending");
        List<ResolveInfo> listOfServices = activity.getPackageManager().queryIntentServices(billingIntent, 0);

        if (listOfServices.isEmpty()) {
            // No billing service on this device
            AppLog.debug(TAG, ">>>>>>>> No service available to handle that Intent");
            listener.onBillingNotSupported(new BillingResult(3, "InApp Billing service unavailable on device."));
        } else {
            AppLog.debug(TAG, ">>>>>>>> Service available to handle that Intent");
            activity.bindService(billingIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Handle a callback from a purchase flow. Call this method only when receiving a result from Google Play in
     * onActivityResult
     *
     * @param requestCode
     *            Needs to be the same request code as that used in the call startIntentSenderForResult initiating
     *            Google Play
     * @param resultCode
     *            Should be the same result code as that returned by the Google Play
     * @param data
     *            Here we use it to get the response code for the success/failure result of the operation
     * @return Was the event handled
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult()", "requestCode=", requestCode, 
                "resultCode=",  resultCode, "data=", data);
        // Clears the busy flag set by purchaseItemOfType before any listener runs, so a listener
        // can start a new operation from its callback.
        this.endOperation();

        if (purchaseListener != null) {
            purchaseListener.onPurchaseStarted();
        }

        BillingResult billingResult;
        BillingException2 billingException;
        
        // If no result intent comes back, RESULT_CANCELED is reported as a cancel (-1005). Any
        // other result code is reported as a failure (-1002).
        if (data == null) {
            AppLog.error(TAG, "No data intent returned from purchase");

            // Checking if the back button was pressed or not (google returns
            // no data intent with RESULT_CANCELED on back press)
            if (resultCode != Activity.RESULT_CANCELED) {
                // Operation failed
                int error = -1002;
                billingResult = new BillingResult(error, "No data intent returned from purchase" + " [Activity.ResultCode = "
                        + resultCode + "]");
                billingException = new BillingException2(billingResult);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(billingException);
                    purchaseListener = null;
                }
            } else {
                // Back key was pressed
                int error = -1005;
                billingResult = new BillingResult(error, "No data intent returned from purchase" + " [CANCELED]");
                billingException = new BillingException2(billingResult);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseCanceled(billingException);
                    purchaseListener = null;
                }
            }
        } else {
            // Getting response code after purchase attempt
            int intentResponseCode = this.getResponseCodeFromIntent(data);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Success needs both RESULT_OK and a response code of 0 inside the intent. A missing
            // response code counts as 0 (see getResponseCodeFromBundle2).
            if ( (resultCode == Activity.RESULT_OK) && (intentResponseCode == 0)) {
                // Operation ended successfully
                AppLog.debug(TAG, ">>> Purchase was successfull!", "purchaseData=", purchaseData, "dataSignature=",
                        dataSignature, "extras=", data.getExtras(), "itemType=", this.itemType);
                
                if (purchaseData != null && dataSignature != null) {
                    Purchase purchase;
                    try {
                        // Parsing received data
                        purchase = new Purchase(this.itemType, purchaseData, dataSignature);
                        String sku = purchase.getSku();

                        // Verifying signature
                        if ( !this.verifyPurchaseSignature(purchase)) {
                            AppLog.error(TAG, ">>> Failed verifying the purchase [sku=" + sku + "] signature.");

                            // Notifying error in signature validation
                            int error = -1003;
                            billingResult = new BillingResult(error, "Signature verification failed for sku " + sku);
                            billingException = new BillingException2(billingResult);
                            if (purchaseListener != null) {
                                purchaseListener.onPurchaseFailed(billingException);
                                purchaseListener = null;
                            }

                            // Returns early so an unverified purchase never reaches the success
                            // notification below.
                            return true;
                        }

                        AppLog.debug(TAG, ">>> Purchase of item [sku=" + sku + "] verified successfully.");
                    }
                    catch (JSONException e) {
                        // Parsing of response failed
                        AppLog.error(TAG, e, ">>> " + "There was an error parsing the purchase data");
                        billingResult = new BillingResult(-1002, "There was an error parsing the purchase data");
                        billingException = new BillingException2(billingResult);
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFailed(billingException);
                            purchaseListener = null;
                        }

                        return true;
                    }

                    // Notifying about success
                    if (purchaseListener != null) {
                        billingResult = new BillingResult(0, "Success");
                        purchaseListener.onPurchaseSucceeded(billingResult, purchase);
                        purchaseListener = null;
                    }
                } else {
                    // Reported as -1008 when Play reports success but leaves out the purchase JSON
                    // or its signature, because nothing can be verified without both.
                    AppLog.error(TAG, ">>> " + "Something went wrong. "
                            + "It seems to be a Google Bug! either purchaseData or dataSignature is null");

                    billingResult = new BillingResult(-1008,
                            "Something went wrong. It seems to be a Google Bug! either purchaseData or dataSignature is null");
                    billingException = new BillingException2(billingResult);
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseFailed(billingException);
                        purchaseListener = null;
                    }
                }

            } else if (resultCode == Activity.RESULT_OK) {
                // The response was normal, but Google return errors in response-code
                AppLog.error(TAG, new Object[]{">>> Problem with the billing response. " + getResponseDescription(intentResponseCode)});
                // With RESULT_OK and a non-zero response code, Google's own code is passed through
                // to the listener.
                if (purchaseListener != null) {
                    billingResult = new BillingResult(intentResponseCode, "There was a problem with purchasing the item.");
                    billingException = new BillingException2(billingResult);
                    purchaseListener.onPurchaseFailed(billingException);
                    purchaseListener = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Purchase operation was canceled by back press or any other mean
                AppLog.error(TAG, new Object[]{">>> Result came as canceled! " + getResponseDescription(intentResponseCode)});

                // A cancel carries the intent's response code and no message.
                billingResult = new BillingResult(intentResponseCode, null);
                billingException = new BillingException2(billingResult);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseCanceled(billingException);
                    purchaseListener = null;
                }
            } else {
                // Completely unknown error
                AppLog.error(TAG, ">>> Purchase has completely failed with code " + Integer.toString(resultCode) + ". "
                        + getResponseDescription(intentResponseCode));

                // Any other activity result code becomes -1006. The intent's response code is only
                // logged.
                billingResult = new BillingResult(-1006,
                        "Unknown purchase response code.");
                billingException = new BillingException2(billingResult);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(billingException);
                    purchaseListener = null;
                }
            }
        }

        return true;
    }
    
    /**
     * Verifies the signature of a Google InApp purchase against the public key.
     * @param purchase Purchased item from Google InApp
     * @return True if signature is valid
     */
    private boolean verifyPurchaseSignature(Purchase purchase) {
        // Checks the JSON from getOriginalJson and its signature against the key passed to the
        // constructor.
        return SignatureVerifier.verifyPurchase(this.publicKey, purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Unbinds and drops every reference. After this, setupDone is false, so every guarded
     * operation throws IllegalStateException.
     */
    @Override
    public void release() {
        AppLog.debug(TAG, "dispose()");
        this.setupDone = false;
        this.currentOperation = null;

        if (serviceConnection != null) {
            AppLog.debug(TAG, ">>> Unbinding from the billing service");
            
            if (activity !=null) {
                // unbindService throws when the connection was never bound. For example,
                // startSetup found no billing service but still stored serviceConnection. That
                // case is only logged.
                try {
                	activity.unbindService(serviceConnection);
				} catch (Exception e) {
					// Trying to unbind a context which is not bounded					
					AppLog.error(TAG, new Object[]{">>>>>> Trying to unbind a context which is not bounded."});
				} 
            }
        }

        this.serviceConnection = null;
        this.billingService = null;
        this.subscriptionsSupported = false;
        this.purchaseListener = null;
        this.activity = null;
    }
    
    /**
     * Asynchronously queries items inventory, both subscriptions and regular items.
     *
     * @param listener - Listener to return the inventory, might be null if not needed
     */
    void queryInventoryAsync(InventoryListener listener) {
        AppLog.debug(TAG, "inventoryQueryAsync()");
        // The handler attaches to the calling thread's looper, so the caller must be on a thread
        // with a looper. The success result is posted back to that thread.
        Handler handler = new Handler();
        // Throws IllegalStateException before setup completes.
        checkServiceInitiated2("inventoryQuery");
        // If another operation is running, the query is skipped and the listener is never called.
        if (asyncInProgress) {
            AppLog.error(TAG, ">>> Cannot execute inventory query now, service is busy with " + this.currentOperation);
        } else {
            Runnable r = new InventoryQueryTask(this, listener, handler);
            new Thread(r).start();
        }
    }

    boolean querySkuDetails2(ArrayList<String> skus, SkuDetailsListener listener) {
        return querySkuDetailsForType("inapp", skus, listener);
    }

    /**
     * Asynchronous operation in order to retrieve the list of items mentioned in the items list from the Google InApp servers
     *
     * @param itemType
     *            Type of items to query
     * @param skus
     *            List of item codes as they are displayed the Google InApp developer console.
     * @param listener
     *            Listener notified with the query result
     * @return true if the query was started
     *
     * @throws IllegalArgumentException
     *             if the skus parameter is null or exceeds the limit of items allowed for a single query
     */
    boolean querySkuDetailsForType(String itemType, ArrayList<String> skus, final SkuDetailsListener listener) {
        AppLog.debug(TAG, "querySkuDetails()", "itemType=", itemType, "skus=", skus);
        
        // Null or empty lists, and lists of more than 20 SKUs, throw IllegalArgumentException
        // before the service is touched. In these cases the listener is not notified.
        if (skus == null || skus.size() == 0) {
            throw new IllegalArgumentException("GoogleInAppBilling.querySkuDetailsAsync() -> "
                    + "SKU's list cannot be null or empty. Check the input parameter before requesting item data.");
        }

        int numSKUs = skus.size();

        if (numSKUs > 20) {
            throw new IllegalArgumentException("GoogleInAppBilling.querySkuDetailsAsync() -> The request for item data SKU's ("
                    + numSKUs + ") exceeds the maximum allowed amount of 20");
        }

        checkServiceInitiated2("querySkuDetails");

        boolean result = true;
        // Results are posted through the main looper, so the listener runs on the UI thread
        // whatever the calling thread.
        Handler handler = new Handler(BaseApplication.getInstance().getMainLooper());

        if (this.billingService != null) {
            try {
                // If the service is busy, the method returns false without calling the listener.
                this.startOperation("querySkuDetails");
            } catch (IllegalStateException e) {
                AppLog.error(TAG, e.getMessage());
                return false;
            }
            
            // Starting query task
            Runnable query = new SkuDetailsQueryTask(this, skus, itemType, handler, listener);
            new Thread(query, "querySkuDetailsThread").start();
        } else {
            AppLog.error(TAG, ">>> Failed querying items. Service has been disconnected.");
            // A disconnected service is reported to the listener with code 6 (Error) on the main
            // thread, and the method returns false.
            BillingException2 e2 = new BillingException2(6,
                    "Failed querying items. Service has been disconnected");
            this.notifySkuDetailsListener(handler, listener, e2);
            result = false;
        }

        return result;
    }

    void notifySkuDetailsListener(Handler handler, final SkuDetailsListener listener, final BillingException2 exception) {
        handler.post(new SkuDetailsNotifier(this, listener, exception));
    }
    
    /**
     * Parses one SKU details json and creates a StoreProduct from it.
     *
     * @param responseSkuString
     *            SKU details json received from Google InApp
     * @return Created StoreProduct based on the skuJson
     */
    StoreProduct parseSkuInfo(String responseSkuString) throws JSONException {
        // Parsing item info
        SkuDetailsJson skuDetailsJson = new SkuDetailsJson(responseSkuString);
        // Any type other than inapp or subs stays INAPP.
        ProductType productType = ProductType.INAPP;
        String type = skuDetailsJson.getType();
        if(type.equals("inapp")){
            productType = ProductType.INAPP;
        }
        if(type.equals("subs")){
            productType = ProductType.SUBSCRIPTION;
        }
        StoreProduct newItem = new StoreProduct(skuDetailsJson.getSku(), productType, skuDetailsJson.getPrice(),
                skuDetailsJson.getTitle(), skuDetailsJson.getDescription(), skuDetailsJson);

        return newItem;
    }

    /**
     * Buys a one-time (inapp) item. verificationString becomes the extra part of the developer
     * payload.
     */
    void purchaseItem3(Activity activity, String productId, String verificationString, PurchaseListener3 purchaseListener) {
        purchaseItemOfType(activity, productId, "inapp", verificationString, purchaseListener);
    }
    
    /**
     * Launching a purchase flow of an item by sending an Intent of a pending purchase back to Google InApp and waiting for the
     * result
     *
     * @param activity
     *            Activity starting the purchase flow
     * @param itemSku
     *            SKU of the item to purchase
     * @param itemType
     *            Type of the item to purchase
     * @param developerPayload
     *            Extra data added to the encrypted developer payload
     * @param listener
     *            Called when the Google InApp returns with the result
     */
    void purchaseItemOfType(Activity activity, String itemSku, String itemType, String developerPayload,
                            PurchaseListener3 listener) {
        AppLog.debug(TAG, "purchaseItem()", "itemSku=", itemSku, "itemType=", itemType, 
                "developerPayload=", developerPayload, "listener=", listener);
        
        int purchaseRequestCode = RC_REQUEST;

        // Saving the listener which we'll use when the purchsae activity returns with a result
        this.purchaseListener = listener;

        // Both calls throw IllegalStateException to the caller: the first before setup completes,
        // the second while another operation holds the busy flag. The listener is already stored
        // when they run.
        checkServiceInitiated2("purchaseItem");
        startOperation("purchaseItem");

        // If operating for subscription but no subscription privileges
        if (itemType.equals("subs") && !subscriptionsSupported) {
            // The busy flag is released before the listener hears of the -1009 failure.
            int error = -1009;
            BillingResult billingResult = new BillingResult(error, "Subscriptions are not available.");
            this.endOperation();
            
            if (purchaseListener != null) {
                purchaseListener.onPurchaseFailed(new BillingException2(billingResult));
                this.purchaseListener = null;
            }
        } else {
            try {
                if (billingService != null) {
                    // Building the encrypted developer payload
                    String purchaseRequest = buildDeveloperPayload(developerPayload);
                    
                    // 3 is the billing API version, used for every service call in this class.
                    Bundle buyIntentBundle = billingService.getBuyIntent(3, this.packageName, itemSku, itemType,
                            purchaseRequest);

                    // A missing response code counts as success here as well.
                    int billingResponseCode = getResponseCodeFromBundle2(buyIntentBundle);
                    if (billingResponseCode != 0) {
                        // Unable to buy item?!
                        AppLog.error(TAG, ">>> Failed purchasing item. " + getResponseDescription(billingResponseCode));
                        this.endOperation();
                        
                        int error = billingResponseCode;
                        BillingResult billingResult = new BillingResult(error, "Unable to buy item");
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFailed(new BillingException2(billingResult));
                            this.purchaseListener = null;
                        }
                    } else {
                        // On this path the busy flag stays set; handleActivityResult ends the
                        // operation when Google Play returns.
                        PendingIntent billingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");

                        AppLog.debug(TAG, ">>> Starting Google Play for purchase...", "itemSku=", itemSku,
                                "requestCode=", purchaseRequestCode);
                        // Stored before launch so that handleActivityResult builds the Purchase
                        // with this type.
                        this.itemType = itemType;
                        activity.startIntentSenderForResult(billingIntent.getIntentSender(), purchaseRequestCode,
                                new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                    }
                } else {
                    AppLog.error(TAG, ">>> Failed purchasing item. Service has been disconnected.");
                    this.endOperation();
                    
                    // InApp Remote exception - service has been disconnected!
                    int error = -1001;
                    BillingResult billingResult = new BillingResult(error,
                            "Service has been disconnected just before attempting a purchase.");
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseFailed(new BillingException2(billingResult));
                        this.purchaseListener = null;
                    }
                }
            } catch (IntentSender.SendIntentException e) {
                this.endOperation();
                AppLog.error(TAG, e, ">>> " + "Failed sending purchase intent.");
                BillingResult billingResult = new BillingResult(-1004,
                        "Failed sending purchase intent.");
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(new BillingException2(billingResult));
                    this.purchaseListener = null;
                }
            } catch (RemoteException e) {
                this.endOperation();
                AppLog.error(TAG, e, ">>> " + "Unexpected exception was thrown from service.");
                BillingResult billingResult = new BillingResult(-1001,
                        "Remote exception while starting purchase flow");
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(new BillingException2(billingResult));
                    this.purchaseListener = null;
                }
            }
        }
    }
    
    /**
     * Builds the encrypted developer payload message.
     * The developer payload is returned after a successful purchase.
     */
    private String buildDeveloperPayload(String extraStringToAdd) {
        String result = null;
        String profileName, serverTime;
        BaseDataStore baseDataStore = BaseApplication.getInstance().getUserSession();
        profileName = baseDataStore.getProfileName();
        // Estimates server time as the local clock plus the session offset. For example, local
        // 1,700,000,000,000 ms with an offset of -2,000 gives "1699999998000".
        serverTime = String.valueOf(System.currentTimeMillis() + baseDataStore.getServerTimeOffset());
     
        ProtocolMessage protocolMessage = new ProtocolMessage();
        protocolMessage.put("Aid", profileName);
        protocolMessage.put("Stt", serverTime);

        if (extraStringToAdd != null) {
            protocolMessage.put("Extra", extraStringToAdd);
        }

        String purchaseRequest = protocolMessage.toString();

        try {
            String encoded = Crypto.encrypt(purchaseRequest, "YOUR_PAYLOAD_KEY");
            // If the encrypted text is 256 characters or longer, the payload is rebuilt without
            // the extra string, so the caller's extra is dropped rather than cut short.
            if (encoded.length() >= 256) {
                // Encoded message is too big, try without extrastring
                result = buildDeveloperPayload(null);
            } else {
                result = encoded;
            }
        } catch (Exception e) {
            // If the encoding fails for some reason, returning the raw
            // purchaseRequest parameter
            result = protocolMessage.toString();
        }

        return result;
    }

    /**
     * Consumes the given purchase asynchronously.
     *
     * @param itemInfo
     *            The purchase to consume
     * @param listener
     *            Listener notified with the consumption result
     */
    void consumeAsync(Purchase itemInfo, ConsumeListener2 listener) {
        // Goes through the multi-item path with a one-element list and no multi listener.
        List<Purchase> itemToConsume = new ArrayList<Purchase>();
        itemToConsume.add(itemInfo);
        consumeAllAsync(itemToConsume, listener, null);
    }
    
    /**
     * Query the items owned by this user
     *
     * @param itemType
     *            Type of item
     * @param inventory
     *            The inventory to retrieve the items
     * @return The response code of the query, 0 on success
     */
    int queryOwnedItems(String itemType, Inventory inventory) throws RemoteException, JSONException {
    	// Makes blocking service calls and is run from InventoryQueryTask's worker thread. Fetches
    	// pages until the continuation token is null or empty.
    	AppLog.debug(TAG, "getOwnedItems()");
        String continueToken = null;

        do {
            AppLog.debug(TAG, ">>> Getting purchases...", "continueToken=", continueToken);

            // Querying items owned by this user
            Bundle inventoryItems = billingService.getPurchases(3, this.packageName, itemType, continueToken);

            // Checking on response code
            int response = getResponseCodeFromBundle2(inventoryItems);
            AppLog.debug(TAG, ">>> Got query response" + getResponseDescription(response));

            // Returns the first non-zero response code. Purchases added from earlier pages stay in
            // the inventory.
            if (response != 0) {
                AppLog.error(TAG, ">>> Failure in getting items " + getResponseDescription(response));
                return response;
            }

            // Checking if bundle is valid and contains data elements
            if (!inventoryItems.containsKey("INAPP_PURCHASE_DATA_LIST") ||
                    !inventoryItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {

                AppLog.error(TAG, ">>> The returned data bundle doesn't have the expected fields.");
                // -1002 when either list key is missing from the page.
                return -1002;
            }

            // Getting items from the bundle
            ArrayList<String> purchaseDataList = inventoryItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = inventoryItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

            AppLog.debug(TAG, ">>> Getting response content:");
            AppLog.debug(TAG, ">>>>>> purchaseDataList items " + purchaseDataList.size());
            AppLog.debug(TAG, ">>>>>> signatureList items " + signatureList.size());

            // Adding all items to the inventory
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                // GoogleInAppPurchase item
                String purchaseData = purchaseDataList.get(i);
                // The two lists are read by the same index: the signature at i belongs to the
                // purchase at i.
                String signatureData = signatureList.get(i);
                Purchase purchaseItem = new Purchase(itemType, purchaseData, signatureData);
                // An empty token is only logged, and the purchase is still verified and added.
                // consumePurchase2 later rejects it with -1007.
                if (TextUtils.isEmpty(purchaseItem.getToken())) {
                    AppLog.error(TAG, ">>> Something is wrong with Google, the purchase token is NULL! " + purchaseData);
                }

                final boolean verified = this.verifyPurchaseSignature(purchaseItem);
                // Purchases that fail verification are left out without failing the query, so the
                // call can return 0 with fewer items than Play listed.
                if (verified) {
                    AppLog.debug(TAG, ">>> Adding purchase to inventory." , "purchase=", purchaseItem);
                    inventory.addPurchase(purchaseItem);
                } else {
                    AppLog.error(TAG, ">>> Failure in signature verification. Purchase is not added. purchaseData="
                            + purchaseData + " signature=" + signatureData);
                }
            }

            // Does the response contain more pages? If so, querying
            // for more
            continueToken = inventoryItems.getString("INAPP_CONTINUATION_TOKEN");

            AppLog.debug(TAG, ">>> Getting continuation token from response...", "continueToken=", continueToken);
        } while (!TextUtils.isEmpty(continueToken));

        return 0;
    }

	private void consumeAllAsync(final List<Purchase> items,ConsumeListener2 singleListener, MultiConsumeListener multiListener) {
		      AppLog.debug(TAG, "startConsumeAsync()", "purchases=", items, 
		              "singleListener=", singleListener, "multiListener=", multiListener);
		      // Hands the list and both listeners to ConsumeTask through the application's post.
		      BaseApplication.getInstance().post(new ConsumeTask(this, items, singleListener, multiListener));
    }
	
	/**
	 * Blocking consume of one purchase. Every failure surfaces as BillingException2: -1010 for
	 * subscriptions, -1007 for a missing token, -1001 when setup is not done or the service call
	 * throws, and Google's response code otherwise.
	 */
	void consumePurchase2(final Purchase purchase) throws BillingException2 {
        AppLog.debug(TAG, "consumePurchase()", "GoogleInAppPurchase=", purchase);

        // Consume can only be done for non-subscription items bought through
        // Google InApp
        if (purchase.getItemType().equals("subs")) {
            throw new BillingException2(-1010, "Item of type " + purchase.getItemType() + " can't be consumed");
        }

        try {
            checkServiceInitiated2("ConsumeOwnedItem");
            String token = purchase.getToken();

            String sku = purchase.getSku();

            if (token == null || token.equals("")) {
                String Msg = "Missing purchase token for item " + sku;

                AppLog.error(TAG, ">>> " + Msg);
                throw new BillingException2(-1007, Msg);
            }

            // Item consumed successfully?
            int response = billingService.consumePurchase(3, packageName, token);

            if (response != 0) {
                String Msg = "Failed consuming item " + sku + ". " + getResponseDescription(response);

                AppLog.error(TAG, ">>> " + Msg);
                throw new BillingException2(response, Msg);
            }

            AppLog.debug(TAG, ">>> Item " + sku + " was consumed");
        } catch (IllegalStateException e) {
            String Msg = "InApp Billing was not initiated " + purchase;
            AppLog.error(TAG, ">>> " + Msg);
            throw new BillingException2(-1001, Msg, e);
        } catch (RemoteException e) {
            String Msg = "Unexcpected remote exception was thrown while consuming item " + purchase;
            AppLog.error(TAG, ">>> " + Msg);
            throw new BillingException2(-1001, Msg, e);
        }
    }

    /**
     * Throws IllegalStateException when setup has not completed. Callers either let it propagate
     * or turn it into a billing code.
     */
    private void checkServiceInitiated2(String operationName) {
        AppLog.debug(TAG, "checkServiceInitiated()", "operationName=", operationName);
        if ( !this.setupDone) {
            String errorMsg = "InApp Billing was not initiated. Can't perform " + operationName;
            AppLog.debug(TAG, ">>> " + errorMsg);
            throw new IllegalStateException(errorMsg);
        }
    }

    /**
     * Allows one operation at a time. A second request throws IllegalStateException naming the
     * running operation instead of waiting in a queue.
     */
    private void startOperation(String operationName) {
        if (asyncInProgress) {
            throw new IllegalStateException("Service is currently handling (" + this.currentOperation +
                    "). " + operationName + " cannot be performed now.");
        }

        AppLog.debug(TAG, "############ START " + operationName + " ############");
        this.currentOperation = operationName;
        this.asyncInProgress = true;
        AppLog.debug(TAG, ">>> Service is not busy. Starting " + operationName);
    }

    /**
     * Clearing the flag when nothing is running has no effect, so failure paths call this
     * unconditionally.
     */
    final void endOperation() {
        AppLog.debug(TAG, "############ END " + this.currentOperation + " ############");
        this.currentOperation = null;
        this.asyncInProgress = false;
    }

    private int getResponseCodeFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        return getResponseCodeFromBundle2(extras);
    }

    /**
     * A missing RESPONSE_CODE counts as 0 (OK). A Long value is accepted and narrowed to int, and
     * any other type throws RuntimeException.
     */
    int getResponseCodeFromBundle2(Bundle bundle) {
        int responseCode;
        Object responseObj = bundle.get("RESPONSE_CODE");
        AppLog.debug(TAG, "getResponseCodeFromBundle()", "Bundle=", bundle, "ReponseCode=", responseObj);
        if (responseObj == null) {
            AppLog.debug(TAG, ">>> Got null response, response OK");
            responseCode = 0;
        } else if (responseObj instanceof Integer) {
            AppLog.debug(TAG, ">>> Response code is INTEGER");
            responseCode = ((Integer) responseObj).intValue();
        } else if (responseObj instanceof Long) {
            AppLog.debug(TAG, ">>> Response code is LONG (known issue)");
            responseCode = (int) ((Long) responseObj).longValue();
        } else {
            String errorMsg = "Unknown reponse code (" + responseObj + ")!";
            AppLog.error(TAG, ">>> " + errorMsg);
            throw new RuntimeException(errorMsg);
        }
        return responseCode;
    }

    /**
     * Returns "code:text". Codes 0 to 8 index the Google list directly. Codes at or below -1000
     * index the local list at -1000 - code; for example, -1003 gives index 3, "-1003:Purchase
     * signature verification failed". Codes such as 9 or -1011 fall outside both lists and get an
     * Unknown text.
     */
    static String getResponseDescription(int code) {

        String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/"
                + "3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/"
                + "8:Item not owned").split("/");
        String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/"
                + "-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/"
                + "-1004:Send intent failed/"
                + "-1005:User cancelled/"
                + "-1006:Unknown purchase response/"
                + "-1007:Missing token/"
                + "-1008:Unknown error/"
                + "-1009:Subscriptions not available/"
                + "-1010:Invalid consumption attempt").split("/");

        if (code <= -1000) {
            int index = -1000 - code;
            if (index >= 0 && index < iabhelper_msgs.length) {
                return iabhelper_msgs[index];
            } else {
                return String.valueOf(code) + ":Unknown GoogleInAppBilling Error";
            }
        } else {
            if (code >= 0 && code < iab_msgs.length) {
                return iab_msgs[code];
            } else {
                return String.valueOf(code) + " : Unknown";
            }
        }
    }
}
