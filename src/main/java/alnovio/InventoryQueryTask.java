/*
 * Fetches the user's owned purchases on a worker thread started by queryInventoryAsync, first
 * one-time items and then, only if setup found subscriptions supported, subscriptions, both
 * through queryOwnedItems. Success is posted through the handler as an InventoryResultTask, while
 * every failure calls the listener directly from the worker thread.
 */
package alnovio;

import android.os.Handler;
import android.os.RemoteException;

import org.json.JSONException;

class InventoryQueryTask implements Runnable {
	final InAppBilling owner;
	final InventoryListener listener;
	final Handler handler;

	InventoryQueryTask(InAppBilling owner, InventoryListener listener, Handler handler) {
		this.owner = owner;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		BillingResult billingResult;
		BillingException2 error;

		try {
			int response;
			Inventory items = new Inventory();
			Inventory subscriptions = new Inventory();

			// A nonzero code here can be a Play response code or -1002 when the returned bundle
			// lacks the purchase data and signature lists.
			response = owner.queryOwnedItems("inapp", items);
			if (response != 0) {
				// Problem getting inventory
				AppLog.error(InAppBilling.TAG, ">>> " + "Failed getting owned purchases from Google.");

				// The listener may be null, in which case failures are only logged.
				if (listener != null) {
					error = new BillingException2(new BillingResult(response, "Failed getting owned purchases from Google."));
					listener.onInventoryQueryFailed(error);
				}

				return;
			}

			// A failed subscription query is only logged; success is still reported, with whatever
			// subscription pages were added before the failure.
			if (owner.subscriptionsSupported) {
				response = owner.queryOwnedItems("subs", subscriptions);
				if (response != 0) {
					// Problem getting inventory
					AppLog.error(InAppBilling.TAG, ">>> " + "Failed getting subscriptions from Google.");
				}
			}

			// All good, notifying success
			billingResult = new BillingResult(0, "Google inventory was successfully refreshed.");
			handler.post(new InventoryResultTask(this, billingResult, items, subscriptions));
		} catch (RemoteException e) {
			// InApp Remote exception
			AppLog.error(InAppBilling.TAG, e, ">>> " + "Unexpected RemoteException was thrown while querying purchases.");

			if (listener != null) {
				error = new BillingException2(new BillingResult(-1001,
						"Unexpected RemoteException was thrown while querying purchases."), e);
				listener.onInventoryQueryFailed(error);
			}
		} catch (JSONException e) {
			AppLog.error(InAppBilling.TAG, e, ">>> " + "Unexpected JSONException was thrown while querying purchases."); 

			if (listener != null) {
				error = new BillingException2(new BillingResult(-1002,
						"Unexpected JSONException was thrown while querying purchases."), e);
				listener.onInventoryQueryFailed(error);
			}
		}
	}
}
