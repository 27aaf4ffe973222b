package com.telletia.infra.inapp;

import android.app.Activity;

/**
 * Hears the Market billing results for one activity, through {@link ResponseHandler}.
 */
public abstract class BillingUiHandler {
	protected final Activity activity;

	public BillingUiHandler(Activity activity) {
		this.activity = activity;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onCheckBillingSupported();

	public abstract void onPurchaseStateChange(InAppBillingConsts.PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, InAppBillingConsts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, InAppBillingConsts.ResponseCode responseCode);

	/** The Market service failed while billing was being set up, so billing is not supported. */
	public void remoteExceptionThrownOnInit() {
		onBillingSupported(false);
	}

	/** Called with the Market's signed order data, which the server verifies. */
	public void sendToServerVerification(String signedData) {
	}
}
