package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.telletia.holdem.components.BetCommandsPanel;
import com.telletia.holdem.components.GameView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.screens.OpeningActivity;
import com.telletia.holdem.screens.PaymentMethodsActivity;
import com.telletia.holdem.screens.TableListActivity;
import com.telletia.holdem.screens.TourTypesActivity;
import com.telletia.infra.R;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGenData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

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
		steps("click #EXPLORE_TABLES", "wait 2", "click Beginners", "wait 3", "click @JoinTableBtn", "wait 4");
		assertTrue(start.current() instanceof GameActivity);
		GameView table = ((GameActivity) start.current()).mGameView;
		Object[] seats = (Object[]) field(table, "players");
		// The first tap on the table closes the chat panel; the second asks for the empty seat, the third confirms the buy-in.
		tap(table, (Rectangle) field(seats[0], "rect"));
		tap(table, (Rectangle) field(seats[0], "rect"));
		tap(table, (Rectangle) field(field(field(table, "scrollBar"), "okBtn"), "rect"));
		steps("wait 2");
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

	/** Back at the table asks a seated player before leaving (back again closes the question); its OK sends LeaveTable and returns to the table list. */
	@Test
	public void backAtTheTableAsksBeforeLeaving() throws Exception {
		mainMenu("leaver");
		steps("click #EXPLORE_TABLES", "wait 2", "click Beginners", "wait 3", "click @JoinTableBtn", "wait 4");
		GameView table = ((GameActivity) start.current()).mGameView;
		Rectangle seat = (Rectangle) field(((Object[]) field(table, "players"))[0], "rect");
		tap(table, seat);
		tap(table, seat);
		tap(table, (Rectangle) field(field(field(table, "scrollBar"), "okBtn"), "rect"));
		steps("back");
		assertTrue("it asks", start.find("@Desc") != null && start.current() instanceof GameActivity);
		steps("back");
		assertTrue("back closes the question", start.find("@Desc") == null && start.current() instanceof GameActivity);
		steps("back", "click @button1", "wait 2");
		assertTrue(ShadowLog.getLogsForTag("ApplicationAPI").stream().anyMatch(l -> l.msg.contains("sendMessage() msg =  LeaveTable")));
		assertTrue(start.current() instanceof TableListActivity);
	}

	@Test
	public void tournamentsShowTheirTypesAndASitAndGoSeatsThePlayer() throws Exception {
		mainMenu("tourist");
		steps("click #PLAY_TOURNAMENTS", "wait 3");
		assertTrue("both tour types show", start.find("#SIT_N_GO") != null && start.find("#SHOOTOUT") != null);
		steps("click #SIT_N_GO", "wait 3", "click @CostBtn", "wait 5");
		GameView table = ((GameActivity) start.current()).mGameView;
		Object[] seats = (Object[]) field(table, "players");
		assertEquals("the player sits with its own cards", "[true, true]", cards(seats[0], true));
		// Issue 33: the tour plays its three hands (the player folds each) to its result, whose Back leaves Dealer Dan's table; Dan asks
		// to be a buddy, and the friends screen lists him, accepted, among the friends.
		tap(table, (Rectangle) field(seats[1], "rect")); // closes the chat panel (the tour offers no seat)
		for (int hand = 0; hand < 3; hand++) act(table, 1, BetCommandsPanel.COMMAND_FOLD, 0);
		until("the tour's result", () -> start.find("Dealer Dan won.") != null);
		steps("click Back", "wait 2", "click Back", "wait 2", "click @friends", "wait 3", "click Requests (1)", "wait 2", "click Accept", "wait 2",
				"click Friends (1)", "wait 2");
		assertTrue("Dealer Dan is a friend", start.find("Dealer Dan") != null && start.find("Requests (0)") != null);
	}

	/** Issue 33: at the canvas table a hand is played through, the player's call, check, bet and fold each taken, and the next hand dealt. */
	@Test
	public void aHandIsPlayedThroughToTheNextDeal() throws Exception {
		mainMenu("dealtin");
		steps("click #EXPLORE_TABLES", "wait 2", "click Beginners", "wait 3", "click @JoinTableBtn", "wait 4");
		GameView table = ((GameActivity) start.current()).mGameView;
		Object[] seats = (Object[]) field(table, "players");
		Rectangle ok = (Rectangle) field(field(field(table, "scrollBar"), "okBtn"), "rect");
		tap(table, (Rectangle) field(seats[0], "rect"));
		tap(table, (Rectangle) field(seats[0], "rect"));
		tap(table, ok);
		// The dealer, first to act before the flop, calls the big blind; after the flop Dan checks and so does he, after the turn he bets
		// (the raise bar's amount), and after the river he folds.
		act(table, 3, BetCommandsPanel.COMMAND_CALL, 0);
		act(table, 3, BetCommandsPanel.COMMAND_CHECK, 3);
		act(table, 4, BetCommandsPanel.COMMAND_BET, 4);
		tap(table, ok);
		act(table, 1, BetCommandsPanel.COMMAND_FOLD, 5);
		until("the next hand, Dealer Dan's deal", () -> (Integer) field(table, "dealerChipIndex") == 2 && cards(seats[0], true).equals("[true, true]"));
	}

	/**
	 * Issue 33: the settings rows show between the bars; the password changed there logs in after Reset user, whose new login gets the
	 * old app's lists (two tour types, each room its own tables, a table named as its row); free gold's complete registration sends the
	 * e-mail verification, which its list then shows done.
	 */
	@Test
	public void settingsChangeThePasswordAndAfterResetTheListsWork() throws Exception {
		mainMenu("settler");
		steps("click @settings", "wait 1");
		View info = start.find("@PlayerInfoTitleBg"), row = ((android.view.ViewGroup) start.find("@list")).getChildAt(0), gold = start.find("@getGold");
		assertTrue("the top bar above the rows, the gold button below", bottom(info) <= top(row) && bottom(row) <= top(gold) && gold.getHeight() > 0);
		steps("click Enetr password", "wait 2", "type @FirstEditText abcde", "type @SecondEditText abcde", "click @btnAction", "wait 2",
				"click @freeGold", "click Compleat registration", "wait 2", "click Verify", "click Verify", "wait 2", "click Back", "click Compleat registration", "wait 2");
		assertTrue("the e-mail verified", start.find("@CheckImage") != null);
		steps("click Back", "click @settings", "click Reset user", "wait 4", "click Login", "wait 1", "type @EmailEditText settler@example.com",
				"type @PasswordEditText abcde", "click @BtnAction", "wait 4", "click #PLAY_TOURNAMENTS", "wait 3");
		assertTrue("the tour types show", start.current() instanceof TourTypesActivity && start.find("#SHOOTOUT") != null);
		steps("click Back", "wait 1", "click #EXPLORE_TABLES", "wait 2", "click Regulars", "wait 3", "click Birch 100/200", "wait 4");
		assertEquals("Birch 100/200", String.valueOf(((TextView) start.find("@TableName")).getText()));
	}

	@Test
	public void theGoldButtonListsThePaymentMethods() throws Exception {
		mainMenu("buyer");
		steps("click @getGold", "wait 3");
		java.util.List<String> titles = new java.util.ArrayList<>();
		for (PaymentMethodGenData m : ((PaymentMethodsActivity) start.current()).availablePaymentMethods) titles.add(m.code + " " + m.title);
		assertEquals("[4 Google Play, 1 PayPal, 3 Zong]", titles.toString()); // Zong on the host's telephony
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

	/** Waits for the player's turn at the board's street, with the command in its slot of the bet panel (1 fold, 3 check or call, 4 bet), and taps it. */
	private void act(GameView table, int slot, int command, int board) throws Exception {
		Object panel = field(table, "betCommands");
		until("the turn to " + command + " at " + board + " cards", () -> ((BetCommandsPanel) panel).getPanelMode() == BetCommandsPanel.PANEL_MODE_NORMAL
				&& !((com.telletia.infra.ui.animations.Animation) field(panel, "moveAnimation")).isRunning() && ((int[][]) field(panel, "commandPanelOptions"))[0][slot] == command
				&& (table.getTableData().communityCards == null ? 0 : table.getTableData().communityCards.length) == board);
		tap(table, ((Rectangle[][]) field(panel, "btnRects"))[0][slot]);
	}

	private void until(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			start.idle(100);
			start.follow();
		}
		assertTrue(what, done.call());
	}

	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1];
	}

	private static int bottom(View v) {
		return top(v) + v.getHeight();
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
		steps("wait 2", "start " + OpeningActivity.class.getName(), "wait 8", "click New user", "type @ScreenNameEditText " + name,
				"type @EmailEditText " + name + "@example.com", "type @PasswordEditText secret1", "type @RepasswordEditText secret1",
				"click @Male", "click @BtnAction", "wait 4", "click @SkipSetImageBtn", "wait 3");
		assertTrue(start.current() instanceof MainMenuActivity);
	}

	private void steps(String... lines) throws Exception {
		for (String line : lines) start.step(line);
	}
}
