/*
 * Drives guest login end to end: Start launches the app, and the test polls in short idles until
 * the welcome fragment is visible. It then clicks the guest button and polls until the lobby's
 * Shootout text appears. Last, it checks that each server-sent lobby button is found and shown.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import alnovio.MainLobbyFragment;
import alnovio.WelcomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: guest login from the welcome screen reaches the main lobby with the link buttons the server sent. */
@RunWith(RobolectricTestRunner.class)
public class GuestLobbyJobTest {
	private final Start start = new Start();

	@After
	public void stopServer() {
		// Runs after every test, failing ones included, so each test ends the Start it began.
		start.end();
	}

	@Test
	public void guestLoginReachesLobbyWithServerButtons() throws Exception {
		start.begin();
		// At most 150 rounds of 100 ms; if the welcome fragment never shows, the loop ends and the
		// click below fails on a null view.
		for (int i = 0; i < 150 && shown(WelcomeFragment.class) == null; i++) {
			start.idle(100);
			start.follow();
		}
		start.find("@guestLoginBtn").performClick();
		for (int i = 0; i < 150 && start.find("Shootout") == null; i++) {
			start.idle(100);
		}
		assertNotNull("main lobby shown", shown(MainLobbyFragment.class));
		for (String text : new String[] {"Hold'em", "Tournaments", "Platinum", "Omaha", "Shootout"}) {
			View button = start.find(text);
			assertTrue(text, button != null && button.isShown());
		}
	}

	private Fragment shown(Class<?> type) {
		// No current activity, or one without support fragments, yields null.
		if (!(start.current() instanceof FragmentActivity)) return null;
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) return f;
		}
		return null;
	}
}
