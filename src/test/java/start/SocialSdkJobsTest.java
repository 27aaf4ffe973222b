package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that reach the Facebook, Google and push stand-ins, and the broadcasts to the widget app. */
@RunWith(RobolectricTestRunner.class)
public class SocialSdkJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	@Test
	public void loginSendsTheWidgetBroadcasts() throws Exception {
		lobby("@guestLoginBtn");
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
		assertTrue(actions.toString(), actions.contains("com.telletia.widget.UpdateAccountInfo"));
		assertTrue(actions.toString(), actions.contains("com.telletia.widget.UpdateLoginDetailes"));
		assertTrue(actions.toString(), actions.contains("com.telletia.widget.UpdateWidgetSettings"));
	}

	/** A push opened on the welcome screen leaves it working; one opened in the lobby shows its screen in the same lobby and leaves the shade; the exit then ends the app. */
	@Test
	public void aPushMessageOpensTheAppAtItsScreen() throws Exception {
		String push = "push Title=Mail Message=You have mail ActionType=0 ActionParam=11 MessageId=7";
		start.begin();
		for (String step : new String[] {"wait 8", push, "notification 0", "wait 2", "click @guestLoginBtn", "wait 5"}) start.step(step);
		assertNotNull("the guest logs in from it", visible("MainLobbyFragment"));
		android.app.Activity lobby = start.current();
		for (String step : new String[] {push, "notification 0", "wait 2"}) start.step(step);
		assertNotNull("the inbox [11] opens", visible("ConversationPage"));
		assertSame("in the same lobby", lobby, start.current());
		assertEquals("opened, it leaves the shade", 0, RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class).getActiveNotifications().length);
		for (String step : new String[] {"back", "back", "click Yes"}) start.step(step);
		assertNull("the exit ends the app", start.current());
	}

	/** The store's install referrer, delivered before login, goes to the server with the app's start. */
	@Test
	public void anInstallReferrerReachesTheServerAtLogin() throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(seen, true));
		try {
			start.begin();
			for (String step : new String[] {"wait 3", "referrer utm_source=store", "wait 5", "click @guestLoginBtn", "wait 5"}) start.step(step);
		} finally {
			System.setOut(out);
		}
		assertTrue(seen.toString().contains("ReferrerCode=utm_source=store"));
	}

	@Test
	public void invitingFacebookFriendsSendsTheRequests() throws Exception {
		System.setProperty("standin.facebook.friends", "Ann,Bob");
		try {
			lobby("@facebookLoginBtn");
			for (String step : new String[] {"click @topBarFriendButtonLayout", "wait 2", "click @InviteFriends", "wait 3",
					"click @inviteFriendsCheckAllButton", "click @inviteFriendsActionButton", "wait 2"}) start.step(step);
		} finally {
			System.clearProperty("standin.facebook.friends");
		}
		assertEquals("Invite friends success", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	/** The friends search finds a friend by the first letter of the name as it is typed, a capital too. */
	@Test
	public void searchingFacebookFriendsFindsThemByTheLetterTyped() throws Exception {
		System.setProperty("standin.facebook.friends", "Ann,Bob");
		try {
			lobby("@facebookLoginBtn");
			for (String step : new String[] {"click @topBarFriendButtonLayout", "wait 2", "click @InviteFriends", "wait 3",
					"type @inviteFriendsSearchBox B", "wait 2"}) start.step(step);
		} finally {
			System.clearProperty("standin.facebook.friends");
		}
		assertNotNull("Bob found", start.find("Bob"));
		assertNull("Ann left out", start.find("Ann"));
	}

	@Test
	public void sharingTheServersPostPublishesItThroughTheStandIn() throws Exception {
		System.setProperty("standin.popups", "share");
		try {
			lobby("@facebookLoginBtn");
			start.step("click @firstButton"); // the popup's Share button (its title says Share too)
			start.step("wait 3");
		} finally {
			System.clearProperty("standin.popups");
		}
		boolean published = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookHelper_FacebookPublisher")) published |= item.msg.contains("Published successfully!");
		assertTrue("the feed request completed and the code took its result", published);
	}

	/** The floating bar's Facebook button connects the guest's account, which brings the connect bonus. */
	@Test
	public void floatingBarFacebookButtonConnectsTheGuest() throws Exception {
		lobby("@guestLoginBtn");
		for (String step : new String[] {"click Bar Fb", "wait 5"}) start.step(step);
		assertEquals("10,500", ((TextView) start.find("@topBarGoldText")).getText().toString());
	}

	@Test
	public void googleLeaderboardAndAchievementsOpenFromSettings() throws Exception {
		lobby("@googleLoginBtn");
		for (String step : new String[] {"click @bottomBarSettingsdBtn", "wait 2", "click Settings link to google leaderboard", "wait 2",
				"click Settings link to google achievements", "wait 2"}) start.step(step);
		assertEquals(2, start.asked.size());
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", start.asked.get(0).getAction());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", start.asked.get(1).getAction());
	}

	/** An achievement or rank reached while the games client is away (the screen stopped) is sent once it is back. */
	@Test
	public void googleAchievementEarnedWhileDisconnectedIsReportedLater() throws Exception {
		lobby("@googleLoginBtn");
		alnovio.ActivityHost host = (alnovio.ActivityHost) start.current();
		alnovio.GameSettings settings = com.telletia.holdem.application.TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
		settings.gpAchievementsReportActive = settings.gpLeaderboardReportActive = true;
		alnovio.ThirdPartyController.from(host).onStop(host);
		assertFalse(alnovio.GooglePlayReporter.INSTANCE.reportAchievement(host, alnovio.GameAchievement.played_sitNgo));
		assertFalse(alnovio.GooglePlayReporter.INSTANCE.reportLeaderboardRank(host, 5));
		alnovio.ThirdPartyController.from(host).onStart(host);
		start.step("wait 1");
		assertTrue(alnovio.GooglePlayReporter.INSTANCE.reportAchievement(host, alnovio.GameAchievement.played_sitNgo));
		assertTrue(alnovio.GooglePlayReporter.INSTANCE.reportLeaderboardRank(host, 5));
	}

	/** Logs in from the welcome screen with the given button, as the start's steps would, and waits for the lobby. */
	private void lobby(String button) throws Exception {
		start.begin();
		for (String step : new String[] {"wait 8", "click " + button, "wait 5"}) start.step(step);
		assertNotNull("main lobby shown", visible("MainLobbyFragment"));
	}

	private Fragment visible(String name) {
		if (!(start.current() instanceof FragmentActivity)) return null;
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible() && f.getClass().getSimpleName().equals(name)) return f;
		}
		return null;
	}
}
