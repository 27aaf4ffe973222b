package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import alnovio.MainLobbyFragment;
import alnovio.RegistrationFragment;
import com.telletia.holdem.screens.DPOpeningActivity;
import com.telletia.infra.application.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 5, 8-12 and 57: the account screens, run by the start command's own steps. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	/**
	 * One app runs every account job: the apps of earlier tests in this JVM still hear the shared bus, time their requests out
	 * onto it and break a later test's session, so the jobs follow each other here as a user would run them.
	 * Job 5: an empty e-mail is refused by the login screen's own check. Job 11: a guest completes registration by
	 * connecting Facebook. Job 57: a lost server brings the reconnect popup, and reconnecting logs the same player in again.
	 * Jobs 5, 8, 10, 12: after signing out a new e-mail registers through the age gate; settings change the name and the
	 * password (eight letters) and sign out; a wrong password shows the server's text, the login screen recovers the password,
	 * and the new one logs in. Job 12: after signing out, Facebook logs in anew (to the guest it was connected to) and the guest
	 * button registers a new guest; the widget hears ResetLogin. Job 56: the lobby's exit ends the app without an exception,
	 * and the app started again in the same process logs in once and opens on the lobby.
	 */
	@Test
	public void accountJobs() throws Exception {
		start.begin();
		await("@telletiaLoginBtn");
		run("click @telletiaLoginBtn", "type @PasswordEditText secret1", "click @BtnAction", "wait 2");
		assertEquals("Error email invalid", String.valueOf(((TextView) start.find("@EmailEditText")).getError()));
		assertNotNull(shown(RegistrationFragment.class));
		assertNull(start.find("@text"));

		run("back", "click @guestLoginBtn");
		String guest = lobbyName();
		run("click @bottomBarSettingsdBtn", "wait 1", "click Complete registration");
		assertEquals("0%", text("@ProgressText"));
		run("click @OptionBtn", "click Yes");
		await("@CheckImage");
		assertEquals("50%", text("@ProgressText"));

		run("back", "back");
		assertEquals(guest, lobbyName());
		run("server stop");
		await("Connection problem text");
		run("server start", "click @firstButton", "wait 2");
		assertNull(start.find("Connection problem text"));
		assertEquals(guest, lobbyName());
		signOut();
		// A fresh install has answered no age gate yet; the status outlives an app in this JVM.
		BaseApplication.getInstance().getUserSession().setAgeGateStatus(0);
		run("click @telletiaLoginBtn", "type @EmailEditText ann@example.com", "type @PasswordEditText secret1", "click @BtnAction");
		await("@TRACK_VIEW");
		run("touch @TRACK_VIEW", "click @ACTION_BUTTON");
		await("@SetProfileImageBtn");
		run("click @SetProfileImageBtn");
		assertEquals("ann", lobbyName());
		run("click @bottomBarSettingsdBtn", "wait 1", "click Change nickname", "type @NewNickNameEditText Annie", "click @btnAction");
		await("Change nickname");
		run("click Enetr password", "type @FirstEditText abcdefgh", "type @SecondEditText abcdefgh", "click @btnAction");
		await("Change nickname");
		run("click Sign out", "click @firstButton");
		await("@telletiaLoginBtn");
		login("secret1");
		assertEquals("Wrong e-mail or password.", text("@text"));
		assertNotNull(shown(RegistrationFragment.class));
		run("click @firstButton", "click @BtnForgotPassword", "type @FirstEditText ann@example.com", "click @btnAction");
		await("Forgot password success");
		run("click @firstButton", "wait 1");
		login("abcdefgh");
		assertEquals("Annie", lobbyName());
		signOut();
		run("click @facebookLoginBtn");
		assertEquals(guest, lobbyName());
		signOut();
		run("click @guestLoginBtn");
		String second = lobbyName();
		assertNotEquals(guest, second);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "com.telletia.widget.ResetLogin".equals(i.getAction())));
		run("back", "click Yes");
		assertNull(start.current());
		// The launcher starts the app again while the process lives: it logs in once, on one connection.
		long before = ShadowLog.getLogsForTag("SimpleConnector").size();
		run("start " + DPOpeningActivity.class.getName());
		for (int i = 0; i < 300 && sent(before).noneMatch(m -> m.startsWith("GET ~Type=LoginInfo")); i++) start.idle(100);
		start.idle(2000);
		assertEquals(1, sent(before).filter(m -> m.startsWith("SEND") && m.contains("~Type=Login|")).count());
		assertTrue(sent(before).noneMatch(m -> m.contains("OtherClientLogin")));
		// It opens on the lobby of the account it keeps, as the first start did, not on the welcome screen.
		assertEquals(second, lobbyName());
		start.idle(1000);
		start.follow();
		assertNotNull(shown(MainLobbyFragment.class));
	}

	private static java.util.stream.Stream<String> sent(long from) {
		return ShadowLog.getLogsForTag("SimpleConnector").stream().skip(from).map(l -> l.msg);
	}

	private void signOut() throws Exception {
		lobbyName();
		run("click @bottomBarSettingsdBtn", "wait 1", "click Sign out", "click @firstButton");
		await("@telletiaLoginBtn");
	}

	/** Logs ann@example.com in from the welcome screen, or from the login screen when it shows. */
	private void login(String password) throws Exception {
		if (start.find("@telletiaLoginBtn") != null) run("click @telletiaLoginBtn");
		run("type @EmailEditText ann@example.com", "type @PasswordEditText " + password, "click @BtnAction", "wait 2");
	}

	private String lobbyName() {
		for (int i = 0; i < 300 && shown(MainLobbyFragment.class) == null; i++) {
			start.idle(100);
			start.follow();
		}
		return text("@topBarPlayerInfoPlayerName");
	}

	private void run(String... steps) throws Exception {
		for (String s : steps) start.step(s);
	}

	private void await(String what) {
		for (int i = 0; i < 300 && start.find(what) == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertNotNull(what, start.find(what));
	}

	private String text(String what) {
		await(what);
		return String.valueOf(((TextView) start.find(what)).getText());
	}

	private Fragment shown(Class<?> type) {
		if (!(start.current() instanceof FragmentActivity)) return null;
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) return f;
		}
		return null;
	}
}
