/*
 * Checks lobby images, settings, language and profile picture through the running app. lobby()
 * tees System.out into log so the requests the server prints can be searched, starts the app, logs
 * in as a guest and stores the user session. Each test then clicks with click() and waits with
 * until(), which idles in 100 ms steps for up to 60 s and then asserts the condition. served() and
 * shows() walk a view's leaves and read their bitmap descriptions from Start.bitmap.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import alnovio.BaseDataStore;
import alnovio.IdGenerator;
import alnovio.SoundManager;

import com.telletia.infra.application.BaseApplication;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 (the lobby's server images), 50 settings, 51 change language, 52 profile picture, as the start runs them. */
@RunWith(RobolectricTestRunner.class)
public class ImagesSettingsJobsTest {
	/**
	 * What Start.bitmap must return for every image under a view before served() counts it as
	 * served; compared with equals, leading space included.
	 */
	private static final String SERVED = " bitmap 64x64";
	private final Start start = new Start();
	/**
	 * The real stdout, kept so the tee can forward to it and stop() can put it back.
	 */
	private final PrintStream out = System.out;
	/** What the stand-in printed: its web side logs each request as "http GET /path CODE". */
	private final StringBuffer log = new StringBuffer();
	/**
	 * Set at the end of lobby(); null in any test that has not called it.
	 */
	private BaseDataStore session;

	@After
	public void stop() {
		// Restored first, so later output in the JVM no longer lands in this test's log.
		System.setOut(out);
		start.end();
	}

	@Test
	public void lobbyImagesLoadFromTheServerAndTheNextVisitTakesThemFromTheCache() throws Exception {
		lobby();
		until(() -> served("@strip_container") && served("@bottomBarAddView") && served("@topBarPlayerInfoPlayerImage"));
		start.idle(1000);
		// Everything logged up to here belongs to the first visit, since the 1 s idle lets late
		// requests print; the substring from this offset then holds only the revisit's requests.
		int requests = log.length();

		start.find("Hold'em").performClick();
		until(() -> start.find("Rooms") != null && served("@strip_container"));
		start.current().onBackPressed();
		until(() -> start.find("Shootout") != null && served("@strip_container"));
		String next = log.substring(requests);
		assertFalse(next, next.contains("http GET /Lobby/") || next.contains("http GET /Avatars/"));
	}

	@Test
	public void anImageTheServerLacksFallsBackToTheDefault() throws Exception {
		lobby();
		click("@topBarMailButtonLayout");
		until(() -> log.indexOf("http GET /Avatars/system.png 404") >= 0 && start.find("@PlayerImage") != null);
		start.idle(500);
		// assertSame demands the very Bitmap object the application returns from getScreenshot,
		// not an equal copy.
		assertSame(BaseApplication.getInstance().getScreenshot(), ((BitmapDrawable) ((ImageView) start.find("@PlayerImage")).getDrawable()).getBitmap());
	}

	@Test
	public void settingsToggleSoundAndVibrationAndKeepThem() throws Exception {
		settings();
		click(" Sound text off");
		click(" Vibration text off");
		assertNotNull(start.scrollTo(" Sound text on"));
		assertNotNull(start.scrollTo(" Vibration text on"));
		// Initialized again so the sound flag is read after a fresh initialize, not only from the
		// toggled views.
		SoundManager.INSTANCE.initialize();
		assertFalse(SoundManager.INSTANCE.isSoundEnabled());
		assertFalse(IdGenerator.INSTANCE.isEnabled());
	}

	@Test
	public void changeLanguageAppliesTheDownloadedTranslation() throws Exception {
		settings();
		click("Language change");
		click("Deutsch");
		click("@firstButton");
		until(() -> session.getGameSettings().activeLanguage.localeId == 2);
		assertTrue(log.indexOf("http GET /Translation/de-DE.txt 200") >= 0);
		assertEquals("Button ok (de-DE)", session.translate("BUTTON_OK"));
	}

	@Test
	public void profilePictureSetsTheChosenAvatar() throws Exception {
		settings();
		click("Set image");
		until(() -> shows("@GalleryImages"));
		// Kept so assertNotSame can show that a new Bitmap object replaced it.
		Bitmap before = session.getProfileImage();
		click("@SetProfileImageBtn");
		until(() -> "Avatars/avatar1.png".equals(session.getProfile().imageUrl) && session.hasProfileImage());
		assertNotSame(before, session.getProfileImage());
		assertNotSame(BaseApplication.getInstance().getScreenshot(), session.getProfileImage());
	}

	/** Starts, logs in as a guest and waits for the main lobby, keeping what the stand-in prints. */
	private void lobby() throws Exception {
		// Each byte goes to the real stdout and, cast to a char, into log; the tee is installed
		// before begin so startup requests are logged too.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				log.append((char) b);
			}
		}, true));
		start.begin();
		until(() -> {
			start.follow();
			return start.find("@guestLoginBtn") != null;
		});
		start.find("@guestLoginBtn").performClick();
		until(() -> start.find("Shootout") != null);
		session = BaseApplication.getInstance().getUserSession();
	}

	private void settings() throws Exception {
		lobby();
		click("@bottomBarSettingsdBtn");
	}

	/** Clicks as the start's click step does, once the view shows. */
	private void click(String what) {
		until(() -> start.find(what) != null || start.scrollTo(what) != null);
		View v = start.find(what);
		// performClick returns false when no click listener handled the click; the view is then
		// tapped through Start.tapRow.
		if (!v.performClick()) Start.tapRow(v);
		start.idle(500);
	}

	private void until(BooleanSupplier done) {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) start.idle(100);
		// The condition is read once more, so a time-out fails here.
		assertTrue(done.getAsBoolean());
	}

	/** Whether the shown view, and each image under it, shows a bitmap from the stand-in's web side. */
	private boolean served(String what) {
		List<String> r = new ArrayList<>();
		View v = start.find(what);
		if (v != null) collect(v, r);
		// No images, or a missing view, gives false; one image with any other description among
		// served ones also gives false.
		return !r.isEmpty() && r.stream().allMatch(SERVED::equals);
	}

	/** Whether the shown view has images under it that show a bitmap (the avatars may come from an earlier run's cache). */
	private boolean shows(String what) {
		List<String> r = new ArrayList<>();
		View v = start.find(what);
		if (v != null) collect(v, r);
		return !r.isEmpty();
	}

	private static void collect(View v, List<String> r) {
		// Only leaves with a non-empty description are recorded; groups are only searched, so a
		// group's own bitmap never counts.
		if (!Start.bitmap(v).isEmpty() && !(v instanceof ViewGroup)) r.add(Start.bitmap(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), r);
	}
}
