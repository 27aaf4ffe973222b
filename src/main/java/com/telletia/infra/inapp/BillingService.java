/*
 * Each request is a BillingRequest that adds its own keys to a Bundle. run sends it at once when
 * the service is connected; otherwise it queues the request and binds, and onServiceConnected
 * sends the queue in order. A request the service accepts with a request id waits in sent until
 * the RESPONSE_CODE broadcast with that id reaches its responseCodeReceived. IN_APP_NOTIFY starts
 * a GET_PURCHASE_INFORMATION request, and the signed order JSON of other broadcasts is reported
 * order by order. setContext must come first, since binding and sending use the context.
 */
package com.telletia.infra.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the Market's billing service (version 2) for one activity. Requests wait until the
 * service is bound; their results come back as Market broadcasts and go to {@link ResponseHandler}.
 */
public class BillingService implements ServiceConnection {
	/**
	 * The activity that binds, registers the receiver and launches checkout.
	 */
	private Context context;
	private IMarketBillingService service;
	private boolean bound;
	/**
	 * Requests made while no service was connected, in order, until onServiceConnected or a failed
	 * bind empties it.
	 */
	private final LinkedList<BillingRequest> pending = new LinkedList<BillingRequest>();
	/**
	 * Requests the service accepted, keyed by the request id it returned, until their
	 * RESPONSE_CODE broadcast arrives.
	 */
	private final HashMap<Long, BillingRequest> sent = new HashMap<Long, BillingRequest>();
	private final SecureRandom random = new SecureRandom();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
				// A missing id reads as -1 and matches no entry, so unknown or repeated broadcasts
				// are ignored. Removing the entry means each request hears its code once. A
				// missing code reads as 6, which valueOf maps to RESULT_ERROR.
				BillingRequest request = sent.remove(intent.getLongExtra("request_id", -1));
				if (request != null) {
					request.responseCodeReceived(InAppBillingConsts.ResponseCode.valueOf(intent.getIntExtra("response_code", 6)));
				}
			} else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
				// Fetches the details of the notified purchase with a GET_PURCHASE_INFORMATION
				// request.
				new GetPurchaseInformation(new String[] { intent.getStringExtra("notification_id") }).run();
			} else {
				// The only other action the filter admits is PURCHASE_STATE_CHANGED.
				purchaseStateChanged(intent.getStringExtra("inapp_signed_data"));
			}
		}
	};

	/**
	 * fill, responseCodeReceived and onSent do nothing by default; each subclass overrides only
	 * the ones it needs.
	 */
	abstract class BillingRequest {
		final String type;

		BillingRequest(String type) {
			this.type = type;
		}

		void fill(Bundle request) {
		}

		void responseCodeReceived(InAppBillingConsts.ResponseCode code) {
		}

		void onSent(Bundle response) {
		}

		/**
		 * Returns true when the request was sent, or was queued while a binding was in place or
		 * started. Returns false when binding fails, and then the whole queue, this request
		 * included, is dropped.
		 */
		boolean run() {
			if (service != null) {
				send();
				return true;
			}
			pending.add(this);
			return bind();
		}

		/**
		 * An OK reply with a REQUEST_ID parks the request in sent and calls onSent. Any other
		 * reply, OK without an id included, is final and goes straight to responseCodeReceived. A
		 * RemoteException goes to the handler as a setup failure, and this request hears no code.
		 */
		void send() {
			Bundle request = new Bundle();
			request.putString("BILLING_REQUEST", type);
			request.putInt("API_VERSION", 1);
			request.putString("PACKAGE_NAME", context.getPackageName());
			// fill runs after the common keys are set, so a subclass can add its own keys.
			fill(request);
			try {
				Bundle response = service.sendBillingRequest(request);
				InAppBillingConsts.ResponseCode code = InAppBillingConsts.ResponseCode.valueOf(response.getInt("RESPONSE_CODE", 6));
				if (code == InAppBillingConsts.ResponseCode.RESULT_OK && response.containsKey("REQUEST_ID")) {
					sent.put(response.getLong("REQUEST_ID"), this);
					onSent(response);
				} else {
					responseCodeReceived(code);
				}
			} catch (RemoteException e) {
				ResponseHandler.remoteException();
			}
		}
	}

	/**
	 * Only RESULT_OK counts as supported; every other code, RESULT_ERROR for a missing code
	 * included, reports unsupported.
	 */
	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super("CHECK_BILLING_SUPPORTED");
		}

		@Override
		void responseCodeReceived(InAppBillingConsts.ResponseCode code) {
			ResponseHandler.billingSupported(code == InAppBillingConsts.ResponseCode.RESULT_OK);
		}
	}

	/**
	 * Its product id and payload are public so the BillingUiHandler can read them from the request
	 * it is handed.
	 */
	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void fill(Bundle request) {
			request.putString("ITEM_ID", mProductId);
			// The payload key is left out when there is no payload.
			if (mDeveloperPayload != null) {
				request.putString("DEVELOPER_PAYLOAD", mDeveloperPayload);
			}
		}

		@Override
		void onSent(Bundle response) {
			// Checkout starts only when the reply holds an intent and the context is an Activity.
			// If the launch throws, the request leaves sent, so a later broadcast for its id is
			// ignored, and it reports RESULT_ERROR.
			PendingIntent checkout = response.getParcelable("PURCHASE_INTENT");
			if (checkout != null && context instanceof Activity) {
				try {
					((Activity) context).startIntentSender(checkout.getIntentSender(), new Intent(), 0, 0, 0);
				} catch (Exception e) {
					sent.remove(response.getLong("REQUEST_ID"));
					responseCodeReceived(InAppBillingConsts.ResponseCode.RESULT_ERROR);
				}
			}
		}

		@Override
		void responseCodeReceived(InAppBillingConsts.ResponseCode code) {
			ResponseHandler.responseCodeReceived(this, code);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}

		@Override
		void fill(Bundle request) {
			request.putLong("NONCE", random.nextLong());
		}

		@Override
		void responseCodeReceived(InAppBillingConsts.ResponseCode code) {
			ResponseHandler.responseCodeReceived(this, code);
		}
	}

	class GetPurchaseInformation extends BillingRequest {
		final String[] notifyIds;

		GetPurchaseInformation(String[] notifyIds) {
			super("GET_PURCHASE_INFORMATION");
			this.notifyIds = notifyIds;
		}

		@Override
		void fill(Bundle request) {
			request.putLong("NONCE", random.nextLong());
			request.putStringArray("NOTIFY_IDS", notifyIds);
		}
	}

	class ConfirmNotifications extends BillingRequest {
		final String[] notifyIds;

		ConfirmNotifications(String[] notifyIds) {
			super("CONFIRM_NOTIFICATIONS");
			this.notifyIds = notifyIds;
		}

		@Override
		void fill(Bundle request) {
			request.putStringArray("NOTIFY_IDS", notifyIds);
		}
	}

	public void setContext(Activity activity) {
		context = activity;
	}

	/**
	 * The handler hears onCheckBillingSupported before the request runs, so that call always comes
	 * before its onBillingSupported.
	 */
	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupported();
		return new CheckBillingSupported().run();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).run();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().run();
	}

	public boolean confirmNotifyId(String[] notifyIds) {
		return new ConfirmNotifications(notifyIds).run();
	}

	/**
	 * The receiver is registered before the bind. If the bind fails, the receiver is unregistered
	 * and the queued requests are dropped without any callback.
	 */
	private boolean bind() {
		// Already bound: the queued request is sent when the connection arrives or returns.
		if (bound) {
			return true;
		}
		IntentFilter filter = new IntentFilter("com.android.vending.billing.RESPONSE_CODE");
		filter.addAction("com.android.vending.billing.IN_APP_NOTIFY");
		filter.addAction("com.android.vending.billing.PURCHASE_STATE_CHANGED");
		context.registerReceiver(receiver, filter);
		bound = context.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			context.unregisterReceiver(receiver);
			pending.clear();
		}
		return bound;
	}

	/**
	 * Clears service before unbinding so later run calls queue and bind again instead of using the
	 * old binder.
	 */
	public void unbind() {
		if (bound) {
			bound = false;
			service = null;
			context.unbindService(this);
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// asInterface gives null for a null binder; then every queued request gets
		// RESULT_BILLING_UNAVAILABLE instead of being sent.
		service = IMarketBillingService.Stub.asInterface(binder);
		while (!pending.isEmpty()) {
			BillingRequest request = pending.removeFirst();
			if (service != null) {
				request.send();
			} else {
				request.responseCodeReceived(InAppBillingConsts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the binder is dropped; bound stays true, so new requests queue and wait for the
		// system to reconnect.
		service = null;
	}

	/**
	 * Reports each order in array order, then passes the whole signed string once for
	 * verification. A missing or empty orders array does neither. A JSONException partway through
	 * stops the loop: orders already reported stay reported, and ordersReceived is not called.
	 */
	private void purchaseStateChanged(String signedData) {
		try {
			JSONArray orders = new JSONObject(signedData).optJSONArray("orders");
			if (orders == null || orders.length() == 0) {
				return;
			}
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// A purchase state outside 0..2 maps to CANCELED, a missing purchaseTime to 0, and
				// a missing developerPayload to null.
				ResponseHandler.purchaseStateChanged(InAppBillingConsts.PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), order.optLong("purchaseTime"), order.optString("developerPayload", null));
			}
			ResponseHandler.ordersReceived(signedData);
		} catch (JSONException e) {
			// Unreadable order data changes no order.
		}
	}
}
