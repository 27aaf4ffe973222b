/*
 * Binds BillingService under Robolectric to a billing binder registered for the Market bind
 * intent, and logs each BillingUiHandler callback as a string. With MarketBillingService's own
 * binder, billing is supported, a purchase ends as RESULT_USER_CANCELED, and restore reports
 * RESULT_OK with no orders. With a hand-written stub, the purchase request answers by broadcasting
 * a response code and a signed PURCHASED order. The handler then passes that order on for server
 * verification with isOrdersExists set, and confirmNotifyId sends the notification id back.
 */
package com.telletia.infra.inapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IMarketBillingService;
import com.android.vending.billing.MarketBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Old stack's store: Market purchases end unpaid, restore finds nothing, and only a Market order goes to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingServiceTest {
	private final List<String> events = new ArrayList<String>();

	private BillingService bind(IBinder market) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Makes bindService for the Market bind intent connect to the given binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "MarketBillingService"), market);
		// isOrdersExists is static, so it is reset for each test; otherwise the first test's state
		// would carry into the second test's checks.
		ResponseHandler.isOrdersExists = false;
		ResponseHandler.register(new BillingUiHandler(activity) {
			public void onBillingSupported(boolean supported) {
				events.add("supported " + supported);
			}

			public void onCheckBillingSupported() {
			}

			public void onPurchaseStateChange(InAppBillingConsts.PurchaseState state, String itemId, long time, String payload) {
				events.add(state + " " + itemId + " " + payload);
			}

			public void onRequestPurchaseResponse(BillingService.RequestPurchase request, InAppBillingConsts.ResponseCode code) {
				events.add(request.mProductId + " " + code);
			}

			public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, InAppBillingConsts.ResponseCode code) {
				events.add("restore " + code);
			}

			public void sendToServerVerification(String signedData) {
				// Records whether the handler has flagged an order at the moment verification is
				// requested.
				events.add("verify " + ResponseHandler.isOrdersExists);
			}
		});
		BillingService billing = new BillingService();
		billing.setContext(activity);
		return billing;
	}

	@Test
	public void unpaidPurchaseAndEmptyRestoreSendNothingToTheServer() {
		BillingService billing = bind(Robolectric.setupService(MarketBillingService.class).onBind(null));
		billing.checkBillingSupported();
		billing.requestPurchase("gold_1", "payload");
		billing.restoreTransactions();
		// Runs the queued main-looper tasks so the responses reach the handler before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("supported true", "gold_1 RESULT_USER_CANCELED", "restore RESULT_OK"), events);
		// An unpaid purchase and an empty restore leave no order to verify.
		assertEquals(false, ResponseHandler.isOrdersExists);
	}

	@Test
	public void paidOrderGoesToVerificationAndIsConfirmed() {
		final List<String> confirmed = new ArrayList<String>();
		BillingService billing = bind(new IMarketBillingService.Stub() {
			public Bundle sendBillingRequest(Bundle request) {
				Bundle b = new Bundle();
				// Every request gets response code 0 and request id 7, and the RESPONSE_CODE
				// broadcast below uses the same id 7 as this reply.
				b.putInt("RESPONSE_CODE", 0);
				b.putLong("REQUEST_ID", 7);
				if ("CONFIRM_NOTIFICATIONS".equals(request.getString("BILLING_REQUEST"))) {
					confirmed.addAll(Arrays.asList(request.getStringArray("NOTIFY_IDS")));
				}
				if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
					Application app = RuntimeEnvironment.getApplication();
					app.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", 7L).putExtra("response_code", 0));
					// The signed data holds one order with purchaseState 0, which the handler
					// reports as PURCHASED, and notificationId n1, which the test confirms
					// afterwards.
					app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data",
							"{\"nonce\":1,\"orders\":[{\"notificationId\":\"n1\",\"productId\":\"gold_1\",\"purchaseState\":0,"
									+ "\"purchaseTime\":5,\"developerPayload\":\"p\"}]}"));
				}
				return b;
			}
		});
		billing.requestPurchase("gold_1", "p");
		shadowOf(Looper.getMainLooper()).idle();
		billing.confirmNotifyId(new String[] { "n1" });

		assertEquals(Arrays.asList("gold_1 RESULT_OK", "PURCHASED gold_1 p", "verify true"), events);
		assertEquals(Arrays.asList("n1"), confirmed);
	}
}
