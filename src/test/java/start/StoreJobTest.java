/*
 * Robolectric tests that drive the app through Start. Each test logs in as a guest and opens the
 * store from the lobby's gold button. It then checks the payment screen's titles and prices, or
 * that a purchase attempt ends in a failure message with the lobby gold unchanged. The waitFor
 * helper polls the main looper and follows new activities until a view matching a label or an
 * "@"-prefixed id appears, and fails the test otherwise. drain runs before each test and close
 * ends Start after it.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telletia.holdem.activities.payments.PaymentActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.AmazonBillingProvider;
import alnovio.GoogleBillingProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 40: the store [3] from the lobby's top bar: the server's goods, an unpaid Google or Amazon purchase, restore. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobTest {
	/**
	 * JUnit builds one instance per test method, so each test gets a fresh Start.
	 */
	private final Start start = new Start();

	/** Work that an earlier test's application left queued on the main looper runs out first; its failures are not this test's. */
	@Before
	public void drain() {
		// Up to 20 tries: a RuntimeException from leftover work is swallowed and idling resumes,
		// and the first idle that completes returns. If all 20 tries fail, the test starts anyway.
		for (int i = 0; i < 20; i++) {
			try {
				start.idle(50);
				return;
			} catch (RuntimeException leftover) {
			}
		}
	}

	@After
	public void close() {
		start.end();
	}

	@Test
	public void storeListsTheServersGoodsWithPrices() throws Exception {
		openStore();
		pick("Google in app pay", "@getGoldBuyBtn");
		assertEquals("Google Play", text("@getGoldTitle"));
		// Amount and price pairs; each string must be found somewhere on screen, not just in
		// order.
		for (String shown : new String[] {"10000 Gold", "$1.99", "30000 Gold", "$4.99", "75000 Gold", "$9.99"}) {
			assertNotNull(shown, start.find(shown));
		}
	}

	@Test
	public void googleBuyEndsUnpaidWithoutBalanceChange() throws Exception {
		String gold = openStore();
		// With the default application, the popup state must be the GoogleBillingProvider.
		assertTrue(BaseApplication.getInstance().getPopupState() instanceof GoogleBillingProvider);
		pick("Google in app pay", "@getGoldBuyBtn");
		start.find("@getGoldBuyBtn").performClick();
		// The bound billing service answers without payment, so the app ends on its retry message.
		waitFor(translated("IN_APP_GOOGLE_FAILS_RETRY_MESSAGE"));
		assertEquals(translated("IN_APP_PROBLEM_TITLE"), text("@subtitle"));
		// The gold read before opening the store must equal the gold read after returning, showing
		// nothing was credited.
		assertEquals(gold, backToLobbyGold());
	}

	@Test
	public void restoreFindsNothing() throws Exception {
		openStore();
		// Restore must leave no progress label on screen; the store moves straight on to its
		// payment methods.
		assertNull(start.find(translated("RESTORING_PURCHASES")));
		assertNotNull("the store went on to its methods", start.find("Google in app pay"));
	}

	@Test
	@Config(application = StoreApps.AmazonBuild.class)
	public void amazonClientNameChoosesAmazonAndEndsUnpaid() throws Exception {
		String gold = openStore();
		assertTrue(BaseApplication.getInstance().getPopupState() instanceof AmazonBillingProvider);
		// Here the main item is tapped directly rather than a named method label.
		start.tap(start.find("@MainItemLayout"));
		waitFor("@getGoldBuyBtn");
		assertEquals("Amazon", text("@getGoldTitle"));
		start.find("@getGoldBuyBtn").performClick();
		waitFor(translated("IN_APP_AMAZON_FAILS_RETRY_MESSAGE"));
		assertEquals(gold, backToLobbyGold());
	}

	/** Guest login, then the top bar's gold button; returns the gold the lobby showed. */
	private String openStore() throws Exception {
		start.begin();
		waitFor("@guestLoginBtn");
		start.find("@guestLoginBtn").performClick();
		waitFor("@topBarGoldBtn");
		String gold = text("@topBarGoldText");
		start.find("@topBarGoldBtn").performClick();
		waitFor("@MainItemLayout");
		assertTrue(start.current() instanceof PaymentActivity);
		return gold;
	}

	private void pick(String method, String then) {
		// tap must report true; a label that is missing or cannot be tapped fails here.
		assertTrue(start.tap(start.find(method)));
		waitFor(then);
	}

	private String backToLobbyGold() {
		// Finishing the payment activity and following the switch brings the lobby back, so its
		// gold text can be read again.
		start.current().finish();
		start.follow();
		waitFor("@topBarGoldText");
		return text("@topBarGoldText");
	}

	private View waitFor(String what) {
		// At most 150 rounds of 100 ms idling. follow runs after each round so views of a newly
		// started activity are searched too.
		for (int i = 0; i < 150 && start.find(what) == null; i++) {
			start.idle(100);
			start.follow();
		}
		View v = start.find(what);
		assertNotNull(what, v);
		return v;
	}

	private String text(String id) {
		// The id must name a TextView that is on screen; otherwise the cast or the call throws.
		return ((TextView) start.find(id)).getText().toString();
	}

	private static String translated(String key) {
		// Expected texts go through the session's translate, so they match whatever language the
		// app shows.
		return BaseApplication.getInstance().getUserSession().translate(key);
	}
}
