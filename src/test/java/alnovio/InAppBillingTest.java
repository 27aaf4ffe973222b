/*
 * Drives InAppBilling under Robolectric against a fake billing service bound in place of the
 * store's. setup registers a resolvable BIND intent, binds it to a stub binder and records the
 * setup callback. restore queries the inventory and pumps the main looper until two events are
 * logged. The stub returns two purchases: one signed by the key pair whose public half
 * InAppBilling is given, one by another pair. Only the first may be reported as owned.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 40: restoring purchases from Google Play keeps only what Play's key signed (the store here is the test's own, which has sold two). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppBillingTest {
	private final List<String> events = new ArrayList<String>();

	private InAppBilling setup(IBinder play, String key) {
		Application app = RuntimeEnvironment.getApplication();
		// The shadows below answer only an intent equal to this one, with this action and package.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "Play";
		// Both shadows are needed: the resolve info lets the service be found, and the bind
		// mapping hands back the stub binder.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Play"), play);
		InAppBilling billing = new InAppBilling(Robolectric.buildActivity(Activity.class).setup().get(), key);
		billing.startSetup(new SetupListener() {
			public void onInitiationSucceeded(BillingResult result) {
				events.add("setup " + result.responseCode);
			}

			public void onInitiationFailure(BillingException2 error) {
				events.add("setup error");
			}

			public void onBillingNotSupported(BillingResult result) {
				events.add("not supported " + result.responseCode);
			}
		});
		// Idling runs the connection and setup callbacks before the billing object is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return billing;
	}

	private void restore(InAppBilling billing) throws InterruptedException {
		billing.queryInventoryAsync(new InventoryListener() {
			public void onInventoryQueryFinished(BillingResult result, Inventory items, Inventory subscriptions) {
				List<String> skus = new ArrayList<String>();
				for (Purchase p : items.getPurchases()) skus.add(p.getSku());
				events.add("owned " + skus);
			}

			public void onInventoryQueryFailed(BillingException2 exception) {
				events.add("query failed " + exception.getResult().responseCode);
			}
		});
		// Waits up to 200 rounds of 10 ms for the setup event plus one inventory event.
		for (int i = 0; i < 200 && events.size() < 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void restoreKeepsOnlyPurchasesSignedWithTheAppKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		final KeyPair play = gen.generateKeyPair();
		final KeyPair forger = gen.generateKeyPair();
		IBinder paid = new IInAppBillingService.Stub() {
			public int isBillingSupported(int v, String p, String type) {
				// 0 for in-app items and 3 for any other type; setup is still expected to report
				// 0.
				return "inapp".equals(type) ? 0 : 3;
			}

			public Bundle getSkuDetails(int v, String p, String t, Bundle skus) {
				return new Bundle();
			}

			public Bundle getBuyIntent(int v, String p, String sku, String t, String payload) {
				return new Bundle();
			}

			public Bundle getPurchases(int v, String p, String t, String token) {
				Bundle b = new Bundle();
				ArrayList<String> data = new ArrayList<String>(Arrays.asList(json("gold_1"), json("gold_2")));
				b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
				// Signatures line up with the data list by index: the first is signed with the
				// app's key pair, the second with the forger's.
				b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Arrays.asList(sign(play, data.get(0)), sign(forger, data.get(1)))));
				return b;
			}

			public int consumePurchase(int v, String p, String token) {
				return 0;
			}
		};
		// InAppBilling gets the Base64 of the encoded public key of the play pair.
		restore(setup(paid, Base64.getEncoder().encodeToString(play.getPublic().getEncoded())));
		// gold_2's signature does not match the key, so only gold_1 is owned.
		assertEquals(Arrays.asList("setup 0", "owned [gold_1]"), events);
	}

	private static String json(String sku) {
		// Minimal purchase JSON: "gold_1" gives orderId "o-gold_1", productId "gold_1" and
		// purchaseToken "t-gold_1".
		return "{\"orderId\":\"o-" + sku + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}";
	}

	private static String sign(KeyPair key, String data) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(key.getPrivate());
			s.update(data.getBytes("UTF-8"));
			// A SHA1withRSA signature over the UTF-8 bytes, returned as Base64.
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (Exception e) {
			// Wrapped because the stub methods that call this declare no checked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
