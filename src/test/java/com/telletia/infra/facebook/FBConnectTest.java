/*
 * Runs FBConnect under Robolectric and logs each visible effect in a list: graph request
 * callbacks, the listener's actionFB, auth results, and popups on a proxied IApplicationActivity.
 * The system property each test sets names the account the login gets, and an empty value makes
 * the login end as cancelled. A successful login stores a session that a new Facebook object can
 * restore. A cancelled required login fails auth and clears the stored session, while a cancelled
 * optional login only shows a popup.
 */
package com.telletia.infra.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.telletia.infra.screens.IApplicationActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6 on the old stack: Facebook login through FBConnect, its stored session and its events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FBConnectTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Synchronized because callbacks may add to it from threads other than the test thread.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final FBConnect connect = new FBConnect(new Facebook("app"));

	@After
	public void clearAccount() {
		// Clears the property after each test so that one test's account does not carry into the
		// next test in the same JVM.
		System.clearProperty("standin.facebook.account");
	}

	/**
	 * The proxy answers every IApplicationActivity call with null and records only the third
	 * argument of showPopUp, which is the popup text.
	 */
	private ActivityRequestListener listener(boolean mustConnect) {
		IApplicationActivity screen = (IApplicationActivity) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IApplicationActivity.class }, (proxy, method, args) -> {
					if (method.getName().equals("showPopUp"))
						events.add("popup " + args[2]);
					return null;
				});
		connect.sessionEvents.addAuthListener(new SessionEvents.AuthListener() {
			public void onAuthSucceed() {
				events.add("auth ok");
			}

			public void onAuthFail(String error, int errorCode) {
				events.add("auth failed " + error + " " + errorCode);
			}
		});
		return new ActivityRequestListener(screen, mustConnect) {
			protected void actionFB() {
				events.add("me");
			}
		};
	}

	private void settle(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 200 rounds of about 10 ms and runs the queued main-looper tasks in each
		// round so that posted callbacks arrive. On timeout it returns silently and leaves the
		// failure to the assertions.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void loginValidatesTheAccountAndKeepsItsSession() throws Exception {
		System.setProperty("standin.facebook.account", "Ann");
		connect.request("me", (AsyncFacebookRunner.RequestListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AsyncFacebookRunner.RequestListener.class }, (proxy, method, args) -> events.add("graph")));
		settle(() -> events.size() >= 1);
		connect.login(activity, listener(false), true, false, "email");
		Facebook nextRun = new Facebook("app");
		// Waits until the stored session can be restored into a fresh Facebook object, as a later
		// run of the app would do.
		settle(() -> SessionStore.restore(nextRun, activity));
		assertEquals("[graph, me, auth ok]", events.toString());
		assertEquals("Ann", connect.getFbUid());
		assertTrue(nextRun.isSessionValid());
		assertEquals("Ann", nextRun.getAccessToken());
	}

	@Test
	public void cancelledLoginDropsTheStoredSession() throws Exception {
		Facebook old = new Facebook("app");
		old.setAccessToken("Ann");
		SessionStore.save(old, activity);
		System.setProperty("standin.facebook.account", "");

		connect.login(activity, listener(true), true, true, "email");
		settle(() -> events.size() >= 1);
		assertEquals("[auth failed Action Canceled -1]", events.toString());
		assertFalse(SessionStore.restore(new Facebook("app"), activity));
	}

	@Test
	public void cancelOfAnOptionalLoginOnlyTellsTheScreen() throws Exception {
		System.setProperty("standin.facebook.account", "");
		connect.login(activity, listener(false), true, false, "email");
		settle(() -> events.size() >= 1);
		assertEquals("[popup Can't connect to Facebook]", events.toString());
	}
}
