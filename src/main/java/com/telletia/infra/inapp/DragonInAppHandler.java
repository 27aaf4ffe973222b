package com.telletia.infra.inapp;

import android.app.Activity;

import com.telletia.infra.protocol.ApplicationGenAPI;
import com.telletia.infra.utils.MyLog;

/**
 * Billing callbacks that report failed purchase requests to the app API, send signed data on for
 * verification, and track whether the market needs an update.
 */
public class DragonInAppHandler extends BillingUiHandler {
	
	/**
	 * Database key under which the time the last verification was sent is stored, as milliseconds
	 * written as a string.
	 */
	public static final String IN_APP_RESTORE_WAITING_DELAY = "InApp Restore Waiting Delay";

	
	/**
	 * Set to true only by remoteExceptionThrownOnInit and cleared by onCheckBillingSupported.
	 */
	private boolean marketVersionNeedUpdate = false;
	/**
	 * 30 * 1000 = 30000 ms, which is 30 seconds.
	 */
	public static final long IN_APP_RESTORE_WAITING_TIME = 30 * 1000;
	
	private ApplicationGenAPI appApi;

	public DragonInAppHandler(Activity activity, ApplicationGenAPI appApi) {
		super(activity);
		
		this.appApi = appApi;
	}

	/**
	 * Called when it is known whether the billing service is supported.
	 */
	@Override
	public void onBillingSupported(boolean supported) {
		MyLog.printLog(this, "supported: " + supported);
		if (supported) {
			MyLog.printLog(this, "InApp - Is supported");
		} else {
			 MyLog.printLog(this, "InApp Problem - Is NOT supported");
		}
	}

	/**
	 * Called when the state of a purchase has changed.
	 * @param developerPayload  	-	A string that identifies a purchase for a given 
	 * 									application-specific user, may be null.
	 */
	@Override
	public void onPurchaseStateChange(InAppBillingConsts.PurchaseState purchaseState,
			String itemId, long purchaseTime, String developerPayload) {

			MyLog.printLog(this, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			
			if (developerPayload != null) {
				MyLog.printLog(this, "developerPayload=" + developerPayload);
			}

			switch (purchaseState) {
				case PURCHASED:
					break;
			}
	}

	/**
	 * Called with the response to a purchase request.
	 */
	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request, InAppBillingConsts.ResponseCode responseCode) {
			MyLog.printLog(this, request.mProductId + ": " + responseCode);
		// 0 - user cancelled, 2 - general purchase failure
		switch (responseCode) {
			// A successful send notifies nothing; only failures reach the app API.
			case RESULT_OK:
				MyLog.printLog(this, "purchase was successfully sent to market server");
				break;
			case RESULT_USER_CANCELED:
				MyLog.printLog(this, "user canceled purchase");
				appApi.sendInternalInAppMsg(0);
				break;
			case RESULT_SERVICE_UNAVAILABLE:
				MyLog.printLog(this, "network connection is down");
				appApi.sendInternalInAppMsg(2);
				
				break;
			case RESULT_BILLING_UNAVAILABLE:
				MyLog.printLog(this, "user is ineligible for in-app billing, OR Billing API incorrect");
				appApi.sendInternalInAppMsg(2);
				break;
			case RESULT_ITEM_UNAVAILABLE:
				MyLog.printLog(this, "Android Market cannot find the requested item");
				appApi.sendInternalInAppMsg(2);
				break;
			case RESULT_DEVELOPER_ERROR:
				MyLog.printLog(this, "Application Error in request");
				appApi.sendInternalInAppMsg(2);
				break;
			case RESULT_ERROR:
				MyLog.printLog(this, "unexpected server error");
				appApi.sendInternalInAppMsg(2);
				break;
				
			// Any code without its own case is reported as a general failure, 2.
			default:
				MyLog.printLog(this, "purchase failed");
				appApi.sendInternalInAppMsg(2);
				break;
		}
	}

	/**
	 * Called with the response to a restore transactions request.
	 */
	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, InAppBillingConsts.ResponseCode responseCode) {
		// Restore results are only logged and never passed to the app API.
		switch (responseCode) {
			case RESULT_OK:
				MyLog.printLog(this, "completed RestoreTransactions request");
				break;
			case RESULT_DEVELOPER_ERROR:
				
				MyLog.printLog(this, "RestoreTransactions DEVELOPER error: " + responseCode);
				break;
			case RESULT_ERROR:
				MyLog.printLog(this, "RestoreTransactions error: " + responseCode);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Called when a remote exception was thrown on initialization;
	 * marks the market version as needing an update.
	 */
	@Override
	public void remoteExceptionThrownOnInit() {
		super.remoteExceptionThrownOnInit();
		
		setMarketVersionNeedUpdate(true);
	}
	
	
	/**
	 * Sends the transaction data to our server for verification.
	 */
	@Override
	public void sendToServerVerification(String signedData) {
		// Base handling runs first, then the flag reset, the timestamp and the server request, in
		// that order.
		super.sendToServerVerification(signedData);
		
		// Disable "isOrdersExists" variable
		ResponseHandler.isOrdersExists = false;
		
		// Save the current time
		appApi.getDb().update(IN_APP_RESTORE_WAITING_DELAY, System.currentTimeMillis() + "");
		
		// The request goes out after the timestamp is stored, so the stored time is never later
		// than the send.
		appApi.inAppVerifyTransaction(signedData);
	}
	
	
	private void setMarketVersionNeedUpdate(boolean marketVersionNeedUpdate) {
		this.marketVersionNeedUpdate = marketVersionNeedUpdate;
	}
	
	public boolean isMarketVersionNeedUpdate() {
		return marketVersionNeedUpdate;
	}

	@Override
	public void onCheckBillingSupported() {
		// Each new billing check clears the flag, and a later remote exception on init sets it
		// again.
		setMarketVersionNeedUpdate(false);
	}


	
}
