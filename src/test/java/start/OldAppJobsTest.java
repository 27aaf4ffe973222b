package start;

import static org.junit.Assert.assertTrue;

import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.screens.OpeningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: the old app's jobs, started as the start command starts them (start com.telletia.holdem.screens.OpeningActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldAppJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.server.stop();
	}

	@Test
	public void registrationReachesTheMainMenu() throws Exception {
		mainMenu("oldie");
	}

	/** Registers a new player from the old opening screen and skips the picture, as the start's steps would. */
	private void mainMenu(String name) throws Exception {
		start.begin();
		steps("wait 2", "start " + OpeningActivity.class.getName(), "wait 8", "click New user", "type @ScreenNameEditText " + name,
				"type @EmailEditText " + name + "@example.com", "type @PasswordEditText secret1", "type @RepasswordEditText secret1",
				"click @Male", "click @BtnAction", "wait 4", "click @SkipSetImageBtn", "wait 3");
		assertTrue(start.current() instanceof MainMenuActivity);
	}

	private void steps(String... lines) throws Exception {
		for (String line : lines) start.step(line);
	}
}
