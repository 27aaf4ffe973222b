package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.telletia.infra.gcm.GCMIntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the jobs that reach the Facebook, Google and push stand-ins, and the broadcasts to the widget app. */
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

	@Test
	public void aPushMessageOpensTheAppAtItsScreen() throws Exception {
		lobby("@guestLoginBtn");
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("Title", "Mail")
				.putExtra("Message", "You have mail").putExtra("ActionType", "0").putExtra("ActionParam", "11").putExtra("MessageId", "7");
		app.sendBroadcast(push);
		start.idle(300);
		Intent service;
		do service = shadowOf(app).getNextStartedService();
		while (service != null && !service.getComponent().getClassName().equals(GCMIntentService.class.getName()));
		assertNotNull("the receiver starts the push service", service);
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) start.idle(100);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		shown.get(0).contentIntent.send();
		for (int i = 0; i < 50 && visible("ConversationPage") == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertNotNull("the inbox [11] opens", visible("ConversationPage"));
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

	@Test
	public void sharingTheServersPostPublishesItThroughTheStandIn() throws Exception {
		System.setProperty("standin.popups", "share");
		try {
			lobby("@facebookLoginBtn");
			start.step("click Share");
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
