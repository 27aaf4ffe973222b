/*
 * Holds at most one BillingUiHandler, in a static field. Every forwarding method is synchronized
 * on the class and does nothing when no handler is registered, so results that arrive then are
 * dropped. register replaces any earlier handler, and unregister clears the field only for the
 * current handler, so an activity that leaves late cannot remove its successor's handler.
 */
package com.telletia.infra.inapp;

/**
 * Passes the Market billing results to the registered {@link BillingUiHandler}. isOrdersExists is
 * set while orders from the Market wait to be sent for verification.
 */
public class ResponseHandler {
	/**
	 * Set on every ordersReceived, even with no handler registered; nothing in this class clears
	 * it.
	 */
	public static boolean isOrdersExists;
	private static BillingUiHandler handler;

	public static synchronized void register(BillingUiHandler h) {
		handler = h;
	}

	public static synchronized void unregister(BillingUiHandler h) {
		if (handler == h) {
			handler = null;
		}
	}

	static synchronized void checkBillingSupported() {
		if (handler != null) {
			handler.onCheckBillingSupported();
		}
	}

	static synchronized void billingSupported(boolean supported) {
		if (handler != null) {
			handler.onBillingSupported(supported);
		}
	}

	static synchronized void remoteException() {
		if (handler != null) {
			handler.remoteExceptionThrownOnInit();
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request, InAppBillingConsts.ResponseCode code) {
		if (handler != null) {
			handler.onRequestPurchaseResponse(request, code);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RestoreTransactions request, InAppBillingConsts.ResponseCode code) {
		if (handler != null) {
			handler.onRestoreTransactionsResponse(request, code);
		}
	}

	static synchronized void purchaseStateChanged(InAppBillingConsts.PurchaseState state, String itemId, long purchaseTime, String developerPayload) {
		if (handler != null) {
			handler.onPurchaseStateChange(state, itemId, purchaseTime, developerPayload);
		}
	}

	static synchronized void ordersReceived(String signedData) {
		isOrdersExists = true;
		if (handler != null) {
			handler.sendToServerVerification(signedData);
		}
	}
}
