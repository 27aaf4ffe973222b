package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import alnovio.MainLobbyFragment;
import alnovio.ViewUtils;
import alnovio.WelcomeFragment;

import com.telletia.holdem.screens.MiniGameActivity;
import com.telletia.holdem.screens.sessionbonus.infra.SessionBonusesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 39, 41-49, 53 and 56: bonuses, lottery, gifts, earn gold, sale and its ticker, the loyalty drawer, the gifts badge, the Google leaderboard from settings, rate-us and tutorial popups and the exit confirmation, from the main lobby. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {
	private final Start start = new Start();

	@After
	public void stop() {
		start.end();
		System.clearProperty("standin.popups");
		System.clearProperty("standin.reminders");
	}

	/** Logs in (as a guest, or with the given button) with the stand-in pushing the given popups, and waits for the main lobby. */
	private void lobby(String popups) throws Exception {
		lobby(popups, "@guestLoginBtn");
	}

	private void lobby(String popups, String login) throws Exception {
		System.setProperty("standin.popups", popups);
		start.begin();
		for (int i = 0; i < 150 && shown(WelcomeFragment.class) == null; i++) {
			start.idle(100);
			start.follow();
		}
		start.find(login).performClick();
		for (int i = 0; i < 150 && (shown(MainLobbyFragment.class) == null || start.find("Shootout") == null); i++) start.idle(100);
		assertNotNull("main lobby", shown(MainLobbyFragment.class));
		start.idle(2000);
	}

	private View await(String what) {
		for (int i = 0; i < 100 && start.find(what) == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertNotNull(what, start.find(what));
		return start.find(what);
	}

	private String text(String id) {
		return String.valueOf(((TextView) await(id)).getText());
	}

	private Fragment shown(Class<?> type) {
		if (!(start.current() instanceof FragmentActivity)) return null;
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) return f;
		}
		return null;
	}

	@Test
	public void timedBonusClaimRaisesBalance() throws Exception {
		lobby("bonus");
		assertEquals("10,000", text("@topBarGoldText"));
		await("Collect").performClick();
		for (int i = 0; i < 50 && !"11,500".equals(text("@topBarGoldText")); i++) start.idle(100);
		assertEquals("11,500", text("@topBarGoldText"));
	}

	/** The main lobby's timed bonus button collects it, then counts down to the next claim, four hours on. */
	@Test
	public void timedBonusCountsDownInTheLobbyOnceCollected() throws Exception {
		lobby("");
		start.step("click Collect");
		for (int i = 0; i < 50 && !"11,500".equals(text("@topBarGoldText")); i++) start.idle(100);
		assertEquals("11,500", text("@topBarGoldText"));
		for (int i = 0; i < 50 && start.find("Collect") != null; i++) start.idle(100);
		String shown = text("Timed bonus");
		start.idle(2000);
		assertTrue(shown, shown.matches("Timed bonus\n03:59:\\d\\d") && !shown.equals(text("Timed bonus")));
	}

	/** With the stand-in's reminders on, the claim's reply sets an alarm for the next bonus; once it is due, the push service shows the server's reminder. */
	@Test
	public void timedBonusReminderNotifiesWhenDue() throws Exception {
		System.setProperty("standin.reminders", "3");
		lobby("bonus");
		await("Collect").performClick();
		ShadowNotificationManager shade = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
		for (int i = 0; i < 30 && shade.getAllNotifications().isEmpty(); i++) start.step("wait 1"); // due three seconds after the claim's reply
		Notification shown = shade.getAllNotifications().get(0);
		assertEquals("Your 1500 chips are ready.", String.valueOf(shadowOf(shown).getContentText()));
	}

	@Test
	public void lotteryChestShowsServerAmount() throws Exception {
		lobby("");
		start.find("@bottomBarLeaderboardBtn").performClick();
		Start.tapRow(await("Lottery"));
		await("@Box3").performClick();
		assertTrue(start.current() instanceof MiniGameActivity);
		for (int i = 0; i < 50 && !text("@TitleText").startsWith("You won"); i++) start.idle(100);
		assertTrue(text("@TitleText"), text("@TitleText").matches("You won (100|250|500|1000|2500)"));
	}

	@Test
	public void sessionBonusesCountUp() throws Exception {
		lobby("daily");
		await("@TotalBonuses");
		assertTrue(start.current() instanceof SessionBonusesActivity);
		for (int i = 0; i < 80 && !"1250".equals(text("@TotalBonuses")); i++) start.idle(100);
		assertEquals("1250", text("@TotalBonuses"));
		start.find("@ActionBtn").performClick(); // its OK hands its result to the lobby, whose gold counts the bonus up
		for (int i = 0; i < 80 && !"11,250".equals(text("@topBarGoldText")); i++) start.idle(100);
		assertEquals("11,250", text("@topBarGoldText"));
	}

	/** The top bar's gifts button opens the gifts tab; its badge counts the welcome gift until it is collected. */
	@Test
	public void rewardsListCollectsGift() throws Exception {
		lobby("");
		assertEquals("1", text("@topBarGiftButtonText"));
		start.find("@topBarGiftButtonLayout").performClick();
		start.idle(1000);
		await("Collect").performClick();
		await("You collected 2000 chips.");
		start.current().onBackPressed();
		assertEquals("0", text("@topBarGiftButtonText"));
	}

	/**
	 * Send friends promotions lists the player's buddy: Dealer Dan, added from the friends search, with the row's send button, whose
	 * promotion the row shows sent; Dan stays a friend, and the friends list's Gift to him shows the answer: refused while his gift waits.
	 */
	@Test
	public void sendFriendsPromotionsListsTheBuddy() throws Exception {
		lobby("", "@facebookLoginBtn");
		for (String step : new String[] {"click @topBarFriendButtonLayout", "wait 2", "click @SearchFriends", "type @searchBox Dealer", "click @goButton", "wait 2",
				"click More", "wait 1", "click Add buddy", "wait 2", "back", "wait 1", "back", "wait 1", "click @topBarGiftButtonLayout", "wait 2", "click Send friends promotions"}) start.step(step);
		await("Send friend promotion");
		assertEquals("Dealer Dan", text("@PlayerName"));
		start.step("click Send friend promotion");
		assertEquals("Promotion sent", text("@SystemMessage"));
		for (String step : new String[] {"back", "wait 1", "click @topBarFriendButtonLayout", "wait 2", "click Friends (1)", "wait 1", "click Gift"}) start.step(step);
		String refused = "Dealer Dan has not collected your last gift yet.";
		for (int i = 0; i < 50 && (ShadowToast.getLatestToast() == null || !refused.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())); i++) start.idle(100);
		assertEquals(refused, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void earnGoldListsItsOffers() throws Exception {
		lobby("");
		start.find("@bottomBarfreeGolddBtn").performClick();
		await("Lottery");
		assertNotNull(shown(alnovio.SettingsMenuFragment.class));
	}

	@Test
	public void saleOfferCountsDown() throws Exception {
		lobby("sale");
		String first = text("@limitedTimeSaleCounterValue");
		assertTrue(first, first.startsWith("01:59:"));
		start.idle(2100);
		assertTrue(text("@limitedTimeSaleCounterValue").compareTo(first) < 0);
	}

	@Test
	public void saleTickerCountsDownOnceTheOfferCloses() throws Exception {
		lobby("sale");
		await("@salesDialogButtonX").performClick();
		String first = text("@saleTickerTimer");
		assertTrue(first, first.startsWith("01:59:"));
		start.idle(2100);
		assertTrue(text("@saleTickerTimer").compareTo(first) < 0);
	}

	@Test
	public void loyaltyDrawerOpensThePlayersPage() throws Exception {
		lobby("");
		assertTrue(Start.tap(await("@loyalty_drawer")));
		start.idle(300);
		View page = ((ViewGroup) await("@loyalty_web_container")).getChildAt(0);
		assertTrue(((WebView) page).getUrl(), ((WebView) page).getUrl().endsWith("loyalty.html?program=standin&screen-name=Guest1&tier-id=1&points=1000"));
	}

	/** A guest's Google leaderboard first connects the account; the server's answer redraws the settings list and the app keeps hearing the server. */
	@Test
	public void googleLeaderboardFromGuestSettings() throws Exception {
		lobby("");
		for (String step : new String[] {"click @bottomBarSettingsdBtn", "wait 2", "click Settings link to google leaderboard", "wait 2"}) start.step(step);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", start.asked.get(0).getAction());
		start.step("click Settings leaderboard");
		await("Top chips");
		assertEquals("#1", text("@HeaderPlayerPosition"));
	}

	@Test
	public void rateUsShowsItsChoices() throws Exception {
		lobby("rateus");
		await("@rateUsHappyImage");
		await("@rateUsOkImage");
		await("@rateUsNotGoodImage");
	}

	@Test
	public void tutorialShowsUntilGotIt() throws Exception {
		lobby("tutorial");
		android.widget.ImageView avatar = (android.widget.ImageView) start.current().findViewById(com.telletia.liveholdempro.R.id.topBarPlayerInfoPlayerImage);
		android.widget.ImageView shown = (android.widget.ImageView) await("@gotItButton").getRootView().findViewById(com.telletia.liveholdempro.R.id.topBarPlayerInfoPlayerImage);
		assertTrue("the popup shows the player's picture", avatar.getDrawable() != null && shown.getDrawable() == avatar.getDrawable());
		await("@gotItButton").performClick();
		start.idle(300);
		assertTrue(start.find("@gotItButton") == null);
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		lobby("");
		start.current().onBackPressed();
		await("Exit app");
		start.idle(300);
		for (String b : new String[] {"Yes", "No"}) { // each button shows whole in the popup, whose window fits the screen
			View v = await(b);
			android.graphics.Rect r = new android.graphics.Rect();
			assertTrue(b, v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight()
					&& v.getRootView().getWidth() <= 1280 && v.getRootView().getHeight() <= 800);
		}
		await("No").performClick();
		start.idle(300);
		assertTrue(start.find("Exit app") == null && !start.current().isFinishing());
	}

	/** The sale countdown's format: hours, minutes and seconds in two digits each; hours wrap at a day. */
	@Test
	public void durationFormat() {
		assertEquals("01:59:56", ViewUtils.formatDuration(7196000));
		assertEquals("00:00:09", ViewUtils.formatDuration(9999));
		assertEquals("01:01:01", ViewUtils.formatDuration(90061000));
	}
}
