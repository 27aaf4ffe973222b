package com.telletia.infra.inapp;

import android.app.Activity;

/**
 * Receives the billing answers for a screen.
 */
public abstract class BillingUiHandler
{
	protected final Activity activity;

	public BillingUiHandler(Activity activity)
	{
		this.activity = activity;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(InAppBillingConsts.PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, InAppBillingConsts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, InAppBillingConsts.ResponseCode responseCode);

	public abstract void onCheckBillingSupported();

	public void remoteExceptionThrownOnInit()
	{
	}

	public void sendToServerVerification(String signedData)
	{
	}
}
