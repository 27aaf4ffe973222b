package start;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 6: the welcome screen's Facebook button logs the stand-in's account in and opens the main lobby (the app boots once a JVM). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdPartyLoginTest {

	private static String start(String steps) throws Exception {
		File file = File.createTempFile("steps", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), steps.getBytes());
		System.setProperty("steps", file.getPath());
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			new Start().run();
		} finally {
			System.setOut(out);
			System.clearProperty("steps");
		}
		return buf.toString();
	}

	@Test
	public void facebookLoginReachesTheLobbyAsTheFacebookAccount() throws Exception {
		String screen = start("wait 6\nclick @facebookLoginBtn\nwait 6\ndump\nquit\n");
		assertTrue(screen, screen.contains("fragment: alnovio.MainLobbyFragment\n") && screen.contains("@topBarPlayerInfoPlayerName \"Facebook1\""));
	}
}
