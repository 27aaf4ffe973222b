package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import alnovio.MainLobbyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7: the welcome screen's Facebook and Google buttons log the stand-in's account in and open the main lobby [15]. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	private final Start start = new Start();

	/** The screen closes as the host would close it, so that its controllers hear no later run. */
	@After
	public void close() {
		start.end();
	}

	@Test
	public void facebookLoginReachesTheLobbyAsTheFacebookAccount() throws Exception {
		assertEquals("Facebook1", loginFromWelcome("@facebookLoginBtn"));
	}

	@Test
	public void googleLoginReachesTheLobbyAsTheGoogleAccount() throws Exception {
		assertEquals("Google1", loginFromWelcome("@googleLoginBtn"));
	}

	/** Clicks the button on the welcome screen and returns the player name that the lobby shows. */
	private String loginFromWelcome(String button) throws Exception {
		start.begin();
		for (int i = 0; i < 150 && start.find(button) == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertTrue(start.find(button).performClick());
		for (int i = 0; i < 150 && lobby() == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertNotNull("main lobby shown", lobby());
		return ((TextView) start.find("@topBarPlayerInfoPlayerName")).getText().toString();
	}

	private Fragment lobby() {
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof MainLobbyFragment && f.isVisible()) return f;
		}
		return null;
	}
}
