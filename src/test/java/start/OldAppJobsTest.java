package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.BetCommandsPanel;
import com.telletia.holdem.components.GameView;
import com.telletia.holdem.components.ScrollBar;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.screens.LoginActivity;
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
import org.robolectric.shadows.ShadowToast;

/** The old app's jobs, started as the start command starts them (start com.telletia.holdem.screens.OpeningActivity). */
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
		GameView table = sit();
		Object[] seats = (Object[]) field(table, "players");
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
		sit();
		steps("back");
		assertTrue("it asks", start.find("@Desc") != null && start.current() instanceof GameActivity);
		steps("back");
		assertTrue("back closes the question", start.find("@Desc") == null && start.current() instanceof GameActivity);
		steps("back", "click @button1");
		until("the table list", () -> start.current() instanceof TableListActivity);
		assertTrue(ShadowLog.getLogsForTag("ApplicationAPI").stream().anyMatch(l -> l.msg.contains("sendMessage() msg =  LeaveTable")));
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
		GameView table = ((GameActivity) start.current()).mGameView;
		Object[] seats = (Object[]) field(table, "players");
		assertEquals("the player sits with its own cards", "[true, true]", cards(seats[0], true));
		// The tour plays its three hands (the player folds each) to its result, whose Back leaves Dealer Dan's table; Dan asks
		// to be a buddy, and the friends screen lists him, accepted, among the friends.
		tap(table, (Rectangle) field(seats[1], "rect")); // closes the chat panel (the tour offers no seat)
		for (int hand = 0; hand < 3; hand++) act(table, 1, BetCommandsPanel.COMMAND_FOLD, 0);
		until("the tour's result", () -> start.find("Dealer Dan won.") != null);
		steps("click Back", "wait 2", "click Back", "wait 2");
		click("@friends");
		click("Requests (1)");
		click("Accept");
		click("Friends (1)");
		until("Dealer Dan is a friend", () -> start.find("Dealer Dan") != null && start.find("Requests (0)") != null);
	}

	/** At the canvas table a hand is played through, the player's call, check, bet and fold each taken, and the next hand dealt. */
	@Test
	public void aHandIsPlayedThroughToTheNextDeal() throws Exception {
		mainMenu("dealtin");
		GameView table = sit();
		Object[] seats = (Object[]) field(table, "players");
		// The dealer, first to act before the flop, calls the big blind; after the flop Dan checks and so does he, after the turn he bets
		// (the raise bar's amount), and after the river he folds.
		act(table, 3, BetCommandsPanel.COMMAND_CALL, 0);
		act(table, 3, BetCommandsPanel.COMMAND_CHECK, 3);
		act(table, 4, BetCommandsPanel.COMMAND_BET, 4);
		until(() -> ((ScrollBar) field(table, "scrollBar")).isVisible());
		tap(table, (Rectangle) field(field(field(table, "scrollBar"), "okBtn"), "rect"));
		act(table, 1, BetCommandsPanel.COMMAND_FOLD, 5);
		until("the next hand, Dealer Dan's deal", () -> (Integer) field(table, "dealerChipIndex") == 2 && cards(seats[0], true).equals("[true, true]"));
	}

	/**
	 * The settings rows show between the bars; the password changed there logs in after Reset user, whose new login gets the
	 * old app's lists (two tour types, each room its own tables, a table named as its row); free gold's complete registration sends the
	 * e-mail verification, which its list then shows done.
	 */
	@Test
	public void settingsChangeThePasswordAndAfterResetTheListsWork() throws Exception {
		mainMenu("settler");
		click("@settings");
		until(() -> start.find("Enetr password") != null);
		View info = start.find("@PlayerInfoTitleBg"), row = ((android.view.ViewGroup) start.find("@list")).getChildAt(0), gold = start.find("@getGold");
		assertTrue("the top bar above the rows, the gold button below", bottom(info) <= top(row) && bottom(row) <= top(gold) && gold.getHeight() > 0);
		click("Enetr password");
		click("@FirstEditText");
		steps("type @FirstEditText abcdefgh", "type @SecondEditText abcdefgh", "click @btnAction");
		click("@freeGold");
		click("Compleat registration");
		click("Verify");
		steps("click Verify", "wait 2", "click Back");
		click("Compleat registration");
		until("the e-mail verified", () -> start.find("@CheckImage") != null);
		steps("click Back", "click @settings", "click Reset user");
		click("Login");
		click("@EmailEditText");
		steps("type @EmailEditText settler@example.com", "type @PasswordEditText abcdefgh", "click @BtnAction");
		click("#PLAY_TOURNAMENTS");
		until("the tour types show", () -> start.current() instanceof TourTypesActivity && start.find("#SHOOTOUT") != null);
		steps("click Back");
		click("#EXPLORE_TABLES");
		click("Regulars");
		click("Birch 100/200");
		until("the table named as its row", () -> start.find("@TableName") != null && "Birch 100/200".equals(String.valueOf(((TextView) start.find("@TableName")).getText())));
	}

	@Test
	public void theGoldButtonListsThePaymentMethods() throws Exception {
		mainMenu("buyer");
		click("@getGold");
		until(() -> start.current() instanceof PaymentMethodsActivity);
		java.util.List<String> titles = new java.util.ArrayList<>();
		for (PaymentMethodGenData m : ((PaymentMethodsActivity) start.current()).availablePaymentMethods) titles.add(m.code + " " + m.title);
		assertEquals("[4 Google Play, 1 PayPal, 3 Zong]", titles.toString()); // Zong on the host's telephony
	}

	/** The inbox's conversation with messages opens and shows them in its rows; back leaves it for the list. */
	@Test
	public void aConversationWithMessagesOpensAndBackLeavesIt() throws Exception {
		mainMenu("reader");
		click("@MsgBtnTop");
		click("System");
		until("its message shows", () -> String.valueOf(((TextView) start.find("@Message")).getText()).startsWith("Welcome, reader!"));
		steps("back");
		until("back leaves it", () -> start.find("@Message") == null && start.find("@BuddyBtn") != null);
	}

	/** Free gold's lottery draws over the old app's connection: the pick shows its amount, the balance grows by it, Back returns. */
	@Test
	public void theLotteryDrawsOverTheOldAppsConnection() throws Exception {
		mainMenu("lucky");
		long gold = Long.parseLong(String.valueOf(((TextView) start.find("@user_gold")).getText()).replace(",", ""));
		click("@freeGold");
		click("Lottery");
		click("@Box3");
		until("the amount won", () -> String.valueOf(((TextView) start.find("@TitleText")).getText()).startsWith("You won "));
		long won = Long.parseLong(String.valueOf(((TextView) start.find("@TitleText")).getText()).substring(8));
		click("@BtnLeave");
		until("free gold, the balance grown", () -> start.find("Lottery") != null && start.current() instanceof MainMenuActivity
				&& String.valueOf(((TextView) start.find("@user_gold")).getText()).replace(",", "").equals("" + (gold + won)));
	}

	/** Dealer Dan's seat tapped at the canvas table opens his info, whose Buy gift sends him a cake that reaches his seat (a first buy dialog closed by back). */
	@Test
	public void dansInfoAtTheTableSendsHimAGift() throws Exception {
		mainMenu("giver");
		GameView table = sit();
		Object dan = ((Object[]) field(table, "players"))[2];
		tap(table, (Rectangle) field(dan, "rect"));
		click("@BuyGoodsBtn");
		click("Cake");
		steps("back"); // the buy dialog closed by back opens again
		click("Cake");
		click("@ButtonLeft");
		until("the gift at Dan's seat", () -> field(dan, "mGoodsBitmap") != null);
		com.telletia.infra.protocol.dataobjects.GoodsCategoryData[] four = new com.telletia.infra.protocol.dataobjects.GoodsCategoryData[4];
		for (int i = 0; i < 4; i++) // a category more than the three tab buttons gets no tab
			four[i] = new com.telletia.infra.protocol.dataobjects.GoodsCategoryData(com.telletia.infra.conn.StringProtocol.parse("Title=T" + i + "|Goods.~Count=0"), "", null);
		((com.telletia.holdem.components.PlayerInfo) field(table, "playerInfo")).setGoodsList(four);
		assertEquals(3, ((java.util.List<?>) field(field(field(field(table, "playerInfo"), "goodsView"), "goodsItemAdapter"), "currentGoodsTabs")).size());
	}

	/** Dan's buy dialog stays open while the player leaves the table's screen and comes back, which clears his info beneath it; its Buy then sends nothing. */
	@Test
	public void aBuyDialogLeftOpenOverAPauseDoesNotCrash() throws Exception {
		mainMenu("away");
		GameView table = sit();
		tap(table, (Rectangle) field(((Object[]) field(table, "players"))[2], "rect"));
		click("@BuyGoodsBtn");
		click("Cake");
		steps("start " + PaymentMethodsActivity.class.getName());
		start.current().finish();
		start.follow();
		start.find("@ButtonLeft").performClick();
	}

	/** Dealer Dan asks the player who sits at his table to be his buddy; the envelope opens the pending list, whose Accept makes them buddies. */
	@Test
	public void dansBuddyRequestAtTheTableIsAccepted() throws Exception {
		mainMenu("befriended");
		sit();
		click("@PendingEnvelopeLayout");
		click("Accept");
		until("Dan a buddy", () -> ShadowLog.getLogsForTag("ApplicationAPI").stream().anyMatch(l -> l.msg.contains("BuddyUpdate|BuddyId=standin-bot|ActionStatus=1")));
	}

	/** The login screen, given an e-mail that is no address, says so rather than reading its empty address list. */
	@Test
	public void aLoginWithAnEmailThatIsNoAddressSaysSo() throws Exception {
		mainMenu("mistyped");
		steps("start " + LoginActivity.class.getName());
		click("@BtnLogin");
		steps("type @EmailEditText abc", "type @PasswordEditText secret1", "click @BtnLogin");
		assertEquals(AppManager.getInstance().getDB().getTranslation("ERROR_EMAIL_INCORRECT"), ShadowToast.getTextOfLatestToast());
		assertTrue(start.current() instanceof LoginActivity);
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
		boolean[] met = {false};
		until(() -> met[0] = done.call()); // as it was met: the table's thread may move on before a second look
		assertTrue(what, met[0]);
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
		until(() -> start.find("@guestLoginBtn") != null); // the launcher has reached the new app's welcome screen
		steps("start " + OpeningActivity.class.getName());
		click("New user");
		steps("type @ScreenNameEditText " + name, "type @EmailEditText " + name + "@example.com", "type @PasswordEditText secret1",
				"type @RepasswordEditText secret1", "click @Male", "click @BtnAction");
		click("@SkipSetImageBtn");
		until(() -> start.current() instanceof MainMenuActivity);
		assertTrue(start.current() instanceof MainMenuActivity);
	}

	/** Opens the first beginners' table and sits at its empty seat with the buy-in; returns the table once both seats are dealt in. */
	private GameView sit() throws Exception {
		click("#EXPLORE_TABLES");
		click("Beginners");
		click("@JoinTableBtn");
		until(() -> start.current() instanceof GameActivity && ((GameActivity) start.current()).isChatVisible()
				&& ((GameActivity) start.current()).mGameView.getScreenWidth() > 0); // the canvas sized, as a user sees the table before touching it
		GameView table = ((GameActivity) start.current()).mGameView;
		Object[] seats = (Object[]) field(table, "players");
		// The first tap on the table closes the chat panel; the second asks for the empty seat, the third confirms the buy-in.
		tap(table, (Rectangle) field(seats[0], "rect"));
		until(() -> !((GameActivity) start.current()).isChatVisible());
		tap(table, (Rectangle) field(seats[0], "rect"));
		until(() -> ((ScrollBar) field(table, "scrollBar")).isVisible());
		tap(table, (Rectangle) field(field(field(table, "scrollBar"), "okBtn"), "rect"));
		until("both seats dealt in", () -> cards(seats[0], true).equals("[true, true]") && cards(seats[2], false).equals("[true, true]"));
		return table;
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

	/** The server picker's row, clicked with the timeout field emptied, opens the app on its address. */
	@Test
	public void aPickerRowWithTheTimeoutEmptiedOpensTheApp() throws Exception {
		System.setProperty("launcher", "com.telletia.holdem.screens.SelectAddressActivity"); // the start's -Dlauncher
		try {
			start.begin();
		} finally {
			System.clearProperty("launcher");
		}
		steps("type @serverTimeoutField", "click Production");
		assertTrue(start.current() instanceof com.telletia.holdem.screens.DPOpeningActivity);
	}
}
