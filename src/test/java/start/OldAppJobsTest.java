package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import com.telletia.holdem.components.GameView;
import com.telletia.holdem.components.ScrollBar;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.screens.OpeningActivity;
import com.telletia.holdem.screens.PaymentMethodsActivity;
import com.telletia.infra.R;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGenData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 12: the old app's jobs, started as the start command starts them (start com.telletia.holdem.screens.OpeningActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldAppJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	@Test
	public void registrationReachesTheMainMenu() throws Exception {
		mainMenu("oldie");
	}

	@Test
	public void theWidgetShowsTheAccountThatWidgetServiceFetched() throws Exception {
		mainMenu("widgeteer", "widget");
		String balance = String.valueOf(((TextView) start.find("@user_gold")).getText());
		TextView gold = null;
		for (int i = 0; i < 100 && (gold == null || gold.getText().length() == 0); i++) {
			start.idle(100);
			gold = (TextView) shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(start.widgets.get(0)).findViewById(R.id.balance_goldBalance);
		}
		assertEquals(balance, String.valueOf(gold.getText()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTableChosenOpensTheGameWithSeatsAndDealtCards() throws Exception {
		mainMenu("oldtable");
		click("#EXPLORE_TABLES");
		click("Beginners");
		click("@JoinTableBtn");
		until(() -> start.current() instanceof GameActivity && ((GameActivity) start.current()).isChatVisible());
		assertTrue(start.current() instanceof GameActivity);
		GameView table = ((GameActivity) start.current()).mGameView;
		Object[] seats = (Object[]) field(table, "players");
		// The first tap on the table closes the chat panel; the second asks for the empty seat, the third confirms the buy-in.
		tap(table, (Rectangle) field(seats[0], "rect"));
		until(() -> !((GameActivity) start.current()).isChatVisible());
		tap(table, (Rectangle) field(seats[0], "rect"));
		until(() -> ((ScrollBar) field(table, "scrollBar")).isVisible());
		tap(table, (Rectangle) field(field(field(table, "scrollBar"), "okBtn"), "rect"));
		until(() -> cards(seats[0], true).equals("[true, true]") && cards(seats[2], false).equals("[true, true]"));
		assertEquals("the player's own cards show", "[true, true]", cards(seats[0], true));
		assertEquals("the opponent's lie face down", "[true, true]", cards(seats[2], false));
		// The shot shows both seats' cards: the middle of each lies on the screen, drawn over the table's colour.
		java.io.File file = java.io.File.createTempFile("table", ".png");
		steps("shot " + file);
		android.graphics.Bitmap shot;
		try (java.io.InputStream in = new java.io.FileInputStream(file)) {
			shot = android.graphics.BitmapFactory.decodeStream(in);
		}
		file.delete();
		for (Object seat : new Object[] {seats[0], seats[2]})
			for (Object card : (Object[]) field(seat, "uiCards")) {
				float[] p = middle(table, (Rectangle) field(card, "rect"));
				assertTrue("a card in the shot", p[0] < shot.getWidth() && p[1] < shot.getHeight()
						&& shot.getPixel((int) p[0], (int) p[1]) != ((GameActivity) start.current()).gameBg.getPixel(0, 0));
			}
	}

	@Test
	public void tournamentsShowTheirTypesAndASitAndGoSeatsThePlayer() throws Exception {
		mainMenu("tourist");
		click("#PLAY_TOURNAMENTS");
		until(() -> start.find("#SIT_N_GO") != null && start.find("#SHOOTOUT") != null);
		assertTrue("both tour types show", start.find("#SIT_N_GO") != null && start.find("#SHOOTOUT") != null);
		click("#SIT_N_GO");
		click("@CostBtn");
		until(() -> start.current() instanceof GameActivity && cards(((Object[]) field(((GameActivity) start.current()).mGameView, "players"))[0], true).equals("[true, true]"));
		Object[] seats = (Object[]) field(((GameActivity) start.current()).mGameView, "players");
		assertEquals("the player sits with its own cards", "[true, true]", cards(seats[0], true));
	}

	@Test
	public void theGoldButtonListsThePaymentMethods() throws Exception {
		mainMenu("buyer");
		click("@getGold");
		until(() -> start.current() instanceof PaymentMethodsActivity);
		java.util.List<String> titles = new java.util.ArrayList<>();
		for (PaymentMethodGenData m : ((PaymentMethodsActivity) start.current()).availablePaymentMethods) titles.add(m.code + " " + m.title);
		assertEquals("[4 Google Play, 1 PayPal]", titles.toString());
	}

	/** Whether each of the seat's two cards on the canvas is dealt face up (an id from 0) or face down (-1). */
	private static String cards(Object seat, boolean faceUp) throws Exception {
		boolean[] r = new boolean[2];
		for (int i = 0; i < 2; i++) {
			int id = (Integer) field(((Object[]) field(seat, "uiCards"))[i], "cardId");
			r[i] = faceUp ? id >= 0 : id == -1;
		}
		return java.util.Arrays.toString(r);
	}

	/** Taps the middle of a component of the canvas table, as a finger would. */
	private void tap(GameView table, Rectangle r) throws Exception {
		float[] p = middle(table, r);
		steps("tap " + p[0] + " " + p[1], "wait 2");
	}

	/** The point of the window at the middle of a component of the canvas table. */
	private static float[] middle(GameView table, Rectangle r) {
		int[] at = new int[2];
		table.getLocationInWindow(at);
		return new float[] {at[0] + table.getScreenHorizontalOffset() + r.x + r.width / 2, at[1] + r.y + r.height / 2};
	}

	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Registers a new player from the old opening screen (after the given steps) and skips the picture, as the start's steps would. */
	private void mainMenu(String name, String... first) throws Exception {
		start.begin();
		steps(first);
		until(() -> start.find("@guestLoginBtn") != null); // the launcher has reached the new app's welcome screen
		steps("start " + OpeningActivity.class.getName());
		click("New user");
		steps("type @ScreenNameEditText " + name, "type @EmailEditText " + name + "@example.com", "type @PasswordEditText secret1",
				"type @RepasswordEditText secret1", "click @Male", "click @BtnAction");
		click("@SkipSetImageBtn");
		until(() -> start.current() instanceof MainMenuActivity);
		assertTrue(start.current() instanceof MainMenuActivity);
	}

	/** Clicks the view once it shows. */
	private void click(String what) throws Exception {
		until(() -> start.find(what) != null);
		steps("click " + what);
	}

	/** Lets the app run until done holds (at most 30 s), as a slower machine needs longer for the server's answers. */
	private void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			try {
				if (done.call()) return;
			} catch (NullPointerException notYet) { // a seat not yet built
			}
			start.idle(100);
			start.follow();
		}
	}

	private void steps(String... lines) throws Exception {
		for (String line : lines) start.step(line);
	}
}
