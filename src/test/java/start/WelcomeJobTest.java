/*
 * Starts the app, waits until its channel menu activity shows a visible WelcomeFragment, then
 * checks the guest login button and the managers the launch leaves in place. The wait loop and
 * welcome() work together: each round idles, follows Start to the current activity and asks
 * welcome() again. welcome() returns null until that activity is the channel menu one and holds a
 * visible WelcomeFragment. The @After ends Start so that nothing from one test runs on into the
 * next.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import alnovio.ConnectingDialogHandler;
import alnovio.EventCategory;
import alnovio.LoginManager2;
import alnovio.ManagerRegistry;
import alnovio.ServerSwitchManager;
import alnovio.WelcomeFragment;
import com.telletia.holdem.activities.LHChannelMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: the launcher's loading screen connects to the game server and hands over to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {
	private final Start start = new Start();

	@After
	public void stopServer() {
		start.end();
	}

	@Test
	public void launcherReachesWelcomeScreenWithTheAppsManagers() throws Exception {
		start.begin();
		// At most 150 rounds of idle(100) and follow(); if the screen never comes, the loop simply
		// ends and the assertion below fails.
		for (int i = 0; i < 150 && welcome() == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertNotNull("welcome fragment shown", welcome());
		View guest = start.find("@guestLoginBtn");
		// isShown() is true only if the button and every parent up the view tree are visible, so a
		// button hidden under a closed layout fails here.
		assertTrue(guest instanceof TextView && guest.isShown());
		assertEquals("Login play as guest", ((TextView) guest).getText().toString());

		// Two calls giving the same object show that the registry keeps one login manager for the
		// category instead of building a new one on each call.
		assertSame(ManagerRegistry.getManager(EventCategory.loginManager2), ManagerRegistry.getManager(EventCategory.loginManager2));
		assertTrue(ManagerRegistry.getManager(EventCategory.loginManager2) instanceof LoginManager2);
		assertTrue(ServerSwitchManager.getInstance() instanceof ConnectingDialogHandler);
	}

	private Fragment welcome() {
		// While any other activity is current this returns null, so the loop above keeps waiting,
		// and the cast below only ever meets the channel menu activity.
		if (!(start.current() instanceof LHChannelMenuActivity)) return null;
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof WelcomeFragment && f.isVisible()) return f;
		}
		return null;
	}
}
