package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alnovio.ActionButton;
import alnovio.AnimatedImage;
import alnovio.AnimationListener;
import alnovio.BuddyRequest;
import alnovio.ChatBubbleView;
import alnovio.CommunityDialog;
import alnovio.GameFragment;
import alnovio.GameTurn;
import alnovio.GdxActivityHelper;
import alnovio.MenuButtonGroup;
import alnovio.NumberUtils;
import alnovio.PanelMode;
import alnovio.PlayerSeat;
import alnovio.PlayingCard;
import alnovio.ProtocolMessage;
import alnovio.RaiserPanel;
import alnovio.StageManager;
import alnovio.TableController;
import alnovio.TableScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 15 and 22 to 25: from the Hold'em lobby, a room's table opens (DPGameGdxFragment, PokerGame, PreloaderScreen, table
 * screen); sit and buy in; act from the bottom bar and the raise slider; follow a hand to its showdown; chat; leave.
 */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	/** Opening the table is the first half of sitting at it, so one test takes both jobs' path; a buy-in closed refreshes the join buttons, and the next touch sends one Sit. */
	@Test
	public void tableFromHoldemLobbyOpensThenSitAndBuyInDealsHand() throws Exception {
		reachTable();
		waitFor(() -> GdxActivityHelper.getGameFragment().getTableData() != null);
		assertEquals("100", GdxActivityHelper.getGameFragment().getTableData().id);
		start.step("touch JoinSeatButton");
		waitFor(() -> start.find("@buyPopupCloseBtn") != null);
		start.step("click @buyPopupCloseBtn"); // the buy-in's close refreshes the seats' join buttons
		tap("JoinSeatButton");
		waitFor(() -> start.find("@buyPopupButtonBuyIn") != null);
		assertEquals("one Sit a touch", 2, ShadowLog.getLogsForTag("SimpleConnector").stream().filter(l -> l.msg.startsWith("SEND") && l.msg.contains("~Type=Sit|")).count());
		start.step("click @buyPopupButtonBuyIn");
		waitFor(() -> seat0() != null && seat0().getCardView() != null);
		PlayerSeat seat = seat0();
		assertNotNull("seated on the seat tapped", seat);
		assertTrue("in the hand", seat.getPlayer().inHand);
		assertEquals("hole cards dealt", 2, seat.getCardView().getSprites().length);
	}

	/** The tables list's loading ends with its list, so no modal progress dialog stays over the table to take its touches. */
	@Test
	public void noProgressDialogStaysOverTheTable() throws Exception {
		reachTable();
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) assertFalse(d instanceof alnovio.ModalProgressDialog && d.isShowing());
	}

	/** Call, the minimum raise the panel opens at, a raise set on the slider, then fold: each reaches the stand-in, and the seat shows what it cost. */
	@Test
	public void callRaiseWithSliderAndFoldReachServerAndShowOnSeat() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		act("CallButton"); // the small blind's 10 more, then the big blind checks and the flop comes
		assertEquals("called up to the big blind", 2000 - 20, seat0().getPlayer().balance);
		RaiserPanel raiser = openRaiser();
		assertEquals("the panel opens at the minimum raise, a big blind", 20, raiser.getAmount());
		act("ConfirmButton"); // Dealer Dan calls, and the turn card comes
		assertEquals("the minimum raise left the stack", 2000 - 20 - 20, seat0().getPlayer().balance);
		openRaiser();
		start.step("touch @raiseBar");
		long amount = raiser.getAmount();
		assertTrue("the slider moved the raise above the minimum: " + amount, amount > 20);
		assertEquals("the amount shown follows the slider", NumberUtils.formatWithCommas(amount), ((TextView) start.find("@raiserAmount")).getText().toString());
		act("ConfirmButton");
		assertEquals("the raise left the stack", 2000 - 40 - amount, seat0().getPlayer().balance);
		tap("FoldButton2");
		waitFor(() -> !seat0().getPlayer().inHand);
		assertFalse("out of the hand", seat0().getPlayer().inHand);
		assertEquals("a fold costs nothing more", 2000 - 40 - amount, seat0().getPlayer().balance);
	}

	private RaiserPanel openRaiser() throws Exception {
		tap("BetButton");
		waitFor(() -> GdxActivityHelper.getGameFragment().getOverlayWindow() != null && GdxActivityHelper.getGameFragment().getOverlayWindow().isShowing());
		return GdxActivityHelper.getGameFragment().getOverlayWindow();
	}

	/** The first hand folded, the second is checked down to the showdown: both hands face up and the winner's hand named. */
	@Test
	public void secondHandShowdownShowsWinner() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		act("FoldButton2"); // the next hand follows once this one's result has shown
		for (int street = 0; street < 3; street++)
			act("CheckButton2");
		for (PlayingCard card : seat0().getCards()) // the seats turned to put the user at the bottom
			assertTrue("own cards face up at full size", card.isFrontShowing() && card.getScaleY() == 1);
		waitFor(() -> boardShown());
		assertTrue("flop, turn and river show as they were dealt", boardShown());
		tap("CheckButton2"); // the river: the showdown follows
		waitFor(() -> winnerShown() != null);
		assertNotNull("the winner's hand is named on the table", winnerShown());
		Group bar = (Group) start.actor("TableInfoBar");
		Actor image = bar.getChildren().get(0);
		Label named = (Label) bar.getChildren().get(1);
		assertEquals("centred on the info bar", image.getX() + image.getWidth() / 2, named.getX() + named.getGlyphLayout().width / 2, 1);
		for (PlayerSeat seat : StageManager.INSTANCE.getSeatManager().getActiveSeats())
			for (PlayingCard card : seat.getCards())
				assertTrue("hands shown face up", card.getCardId() >= 0);
	}

	/** Job 23: while Dealer Dan acts, the bar offers a pre-selected check; picked, it is carried out when the turn comes, and the turn card follows. */
	@Test
	public void preSelectedCheckIsCarriedOutOnTheTurn() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		tap("CallButton"); // the flop follows, and Dan acts first on it
		waitFor(() -> start.actor("CheckButton2") != null && ((ActionButton) start.actor("CheckButton2")).getPanelMode() == PanelMode.PANEL_MODE_PRECHECK);
		tap("CheckButton2"); // once the bar has slid in
		assertTrue("the check is pre-selected", ((ActionButton) start.actor("CheckButton2")).isCheckboxChecked());
		waitFor(() -> board().getChildren().size == 4);
		assertEquals("checked on the turn: the turn card is dealt", 4, board().getChildren().size);
	}

	private Group board() {
		return (Group) start.actor("CommunityCardsGroup");
	}

	/** The board's cards in full view, as many as there are. */
	private boolean boardShown() {
		for (Actor card : board().getChildren()) if (((CommunityDialog) card).getCard().getColor().a < 1) return false;
		return board().getChildren().size > 0;
	}

	/** Job 30: a hand played brings experience, which floats up from the seat with the next deal and goes; the second crosses a level, which is congratulated. */
	@Test
	public void handExperienceFloatsAndLevelUpIsCongratulated() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		Group xp = (Group) part(seat0().getSeatView(), alnovio.XpFloatingLabel.class);
		act("FoldButton2");
		assertEquals("the hand's experience", "50", String.valueOf(((Label) part(xp, Label.class)).getText()).trim());
		waitFor(() -> !xp.isVisible());
		assertFalse("floated and gone", xp.isVisible());
		tap("FoldButton2");
		waitFor(() -> start.actor("You have reached level 2") != null);
		assertNotNull("the new level congratulated", start.actor("You have reached level 2"));
	}

	private void sitAndBuyIn() throws Exception {
		reachTable();
		waitFor(() -> start.actor("JoinSeatButton") != null);
		start.step("touch JoinSeatButton");
		waitFor(() -> start.find("@buyPopupButtonBuyIn") != null);
		start.step("click @buyPopupButtonBuyIn");
		waitFor(() -> seat0() != null);
	}

	private static TableController controller() {
		return StageManager.INSTANCE.getHoldemController();
	}

	/** A turn of the user's other than the given one, with the table done playing what came before it. */
	private static boolean myTurn(GameTurn other) {
		GameTurn turn = controller().notifyLocks();
		return turn != null && turn != other && seat0() != null && turn.currentPlayer.playerId.equals(seat0().getPlayerName()) && !controller().isAnimating();
	}

	/** Taps a bottom bar button and waits for the user's next turn. */
	private void act(String button) throws Exception {
		GameTurn turn = controller().notifyLocks();
		tap(button);
		waitFor(() -> myTurn(turn));
	}

	/** Taps a bottom bar button once the bar has slid in. */
	private void tap(String button) throws Exception {
		start.idle(1000);
		start.step("touch " + button);
	}

	/** The hand named on the table's info bar, if it names one. */
	private String winnerShown() {
		Actor bar = start.actor("TableInfoBar");
		if (bar != null)
			for (Actor a : ((Group) bar).getChildren())
				if (a instanceof Label && HANDS.contains(String.valueOf(((Label) a).getText()).trim())) return String.valueOf(((Label) a).getText()).trim();
		return null;
	}

	private static final List<String> HANDS = Arrays.asList("High Card", "One Pair", "Two Pair", "Three of a Kind", "Straight", "Flush", "Full House",
			"Four of a Kind", "Straight Flush");


	/** Job 25: a line typed in the chat dialog goes to the server, comes back and shows in the bubble over the sender's seat. */
	@Test
	public void chatShowsBubbleOverSeat() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		tap("ChatButton");
		waitFor(() -> start.find("@chatDialogTextField") != null);
		start.step("type @chatDialogTextField hello table");
		start.step("click @chatDialogSendButton");
		Actor bubble = part(seat0().getSeatView(), ChatBubbleView.class);
		waitFor(() -> bubble.getColor().a == 1 && ((Group) bubble).getChildren().size > 1);
		assertEquals("bubble shown", 1, bubble.getColor().a, 0);
		assertTrue("with the line's text", ((Group) bubble).getChildren().size > 1);
	}

	/** Job 22: back at the table asks to leave; yes leaves the table on the server and returns to the table list. */
	@Test
	public void backLeavesTableToLobby() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		start.step("back");
		waitFor(() -> start.find("Yes") != null);
		start.step("click Yes");
		waitFor(() -> !GdxActivityHelper.getGameFragment().isVisible());
		assertFalse("the table is closed", GdxActivityHelper.getGameFragment().isVisible());
		assertNull("and its data cleared", GdxActivityHelper.getGameFragment().getTableData());
		assertNotNull("the table list shows again", start.find("@TableList"));
	}

	private static Actor part(Group g, Class<?> type) {
		for (Actor a : g.getChildren()) if (type.isInstance(a)) return a;
		return null;
	}

	/** Guest login, then the Hold'em lobby's Rooms, the first room and its first table, as the start's steps do. */
	private void reachTable() throws Exception {
		start.begin();
		waitFor(() -> start.find("@guestLoginBtn") != null);
		start.step("click @guestLoginBtn");
		for (String[] step : new String[][] {{"Hold'em", "Rooms"}, {"Rooms", "@roomsImgThumbIcon"}, {"@roomsImgThumbIcon", "Amber 10/20"}}) {
			waitFor(() -> start.find(step[0]) != null);
			start.step("click " + step[0]);
			waitFor(() -> start.find(step[1]) != null);
		}
		// The first row of the tables list is one line: its Join lies beside its columns and inside the screen, and a tap there picks the table.
		android.view.View join = start.find("@JoinTableBtn"), col4 = ((android.view.View) join.getParent()).findViewById(com.telletia.liveholdempro.R.id.Col4);
		int[] j = new int[2], c = new int[2];
		join.getLocationOnScreen(j);
		col4.getLocationOnScreen(c);
		assertTrue("Join beside the columns, inside the screen", j[0] >= c[0] + col4.getWidth() && j[0] + join.getWidth() <= join.getRootView().getWidth() && j[1] + join.getHeight() <= join.getRootView().getHeight());
		assertTrue(Start.tap(join));
		waitFor(() -> Gdx.app instanceof GameFragment && ((GameFragment) Gdx.app).game.getScreen() instanceof TableScreen);
		assertTrue("table screen after the preloader", GdxActivityHelper.getGameFragment().game.getScreen() instanceof TableScreen);
	}

	private static PlayerSeat seat0() {
		return StageManager.INSTANCE.getSeatManager().getSeat(0);
	}

	private void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			start.idle(100);
			start.follow();
		}
	}

	/** Job 27: from the second hand, when the seats have turned, the other player's info panel (opened, closed and opened again) opens the gift shop; a gift bought there reaches the server and shows at that player's seat. */
	@Test
	public void giftGoesToTheOtherPlayer() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		act("FoldButton2"); // his cards face down lie beside his seat from now on
		PlayerSeat dan = StageManager.INSTANCE.getSeatManager().findSeat("standin-bot");
		waitFor(() -> start.actor("Dealer Dan (in hand)") != null);
		start.step("touch Dealer Dan (in hand)");
		waitFor(() -> start.actor("btn_sendgift_normal") != null);
		start.step("touch Dealer Dan (in hand)"); // closes it; the loop opens it again
		for (String step : new String[] {"Dealer Dan (in hand)", "btn_sendgift_normal", "Coffee", "btn_buy_normal"}) {
			waitFor(() -> start.actor(step) != null);
			start.step("touch " + step);
		}
		waitFor(() -> dan.getSeatView().getGift().isVisible());
		assertTrue("the gift shows at the other player's seat", dan.getSeatView().getGift().isVisible());
		assertNull("each panel's opening animation leaves the seat once played", part(dan, alnovio.PlayerInfoPanel.class));
	}

	/** Dealer Dan's buddy request at the table slides in its popup, his picture drawn over the popup's background. */
	@Test
	public void buddyRequestPopupShowsPictureOverBackground() throws Exception {
		sitAndBuyIn();
		waitFor(() -> StageManager.INSTANCE.getSeatManager().findSeat("standin-bot") != null);
		ProtocolMessage request = new ProtocolMessage();
		for (String[] kv : new String[][] {{"From.PlayerId", "standin-bot"}, {"From.SeatId", "1"}, {"ToPlayer.PlayerId", seat0().getPlayerName()}, {"ToPlayer.SeatId", "0"}})
			request.put(kv[0], kv[1]);
		StageManager.INSTANCE.getTableManager().onBuddyRequest(new BuddyRequest(request, ""));
		waitFor(() -> start.actor("AddBuddyPopup") != null && ((Group) start.actor("AddBuddyPopup")).hasChildren());
		Actor under = ((Group) start.actor("AddBuddyPopup")).getChildren().first();
		assertEquals("the background is drawn first", "popout_bg", ((AnimatedImage) under).getPath());
	}

	/** Job 26: the navigator menu's stand-up link (menu 1001 from the server) sends StandUp; the seat is freed and the player watches. */
	@Test
	public void standUpFreesTheSeat() throws Exception {
		sitAndBuyIn();
		waitFor(() -> myTurn(null));
		start.step("touch NavigatorButton");
		MenuButtonGroup reveal = (MenuButtonGroup) start.actor("MenuButtonGroup");
		boolean[] bottomRevealed = {false}; // the reveal runs from the top button down, so the bottom one's animation ends last
		reveal.addAnimationListener(reveal.getButtons().get(0).getPositionKey(), new AnimationListener() {
			public void onAnimationStarted(String id) {}
			public void onFrameUpdate(String id, float progress) {}
			public void onAnimationFinished(String id) { bottomRevealed[0] = true; }
		});
		waitFor(() -> start.actor("bt_bottom") != null && start.actor("bt_bottom").getColor().a == 1);
		assertTrue("the buttons show once the reveal has played out", bottomRevealed[0]);
		waitFor(() -> start.actor("Stand up") != null && start.actor("Stand up").getColor().a == 1);
		start.step("touch Stand up");
		waitFor(() -> seat0() == null);
		assertNull("the seat is freed", seat0());
		assertFalse("the player watches", StageManager.INSTANCE.getSeatManager().hasActiveSeat());
		assertNotNull("and may sit again", start.actor("JoinSeatButton"));
	}

	/** Job 28: the top bar's camera shows the table's picture; share posts it to the player's Facebook wall. */
	@Test
	public void screenshotIsSharedToFacebook() throws Exception {
		sitAndBuyIn();
		tap("CameraButton");
		waitFor(() -> start.find("@screenshotShareBtn") != null);
		start.step("click @screenshotShareBtn");
		boolean[] published = {false};
		waitFor(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookHelper_FacebookPublisher")) published[0] |= item.msg.contains("Published successfully!");
			return published[0];
		});
		assertTrue("the picture's post went out and the code took its result", published[0]);
	}

	/** Job 28: the camera's save puts the table's picture in the gallery and says so. */
	@Test
	public void screenshotIsSaved() throws Exception {
		reachTable();
		tap("CameraButton");
		waitFor(() -> start.find("@screenshotSaveBtn") != null);
		start.step("click @screenshotSaveBtn");
		List<android.widget.Toast> toasts = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		waitFor(() -> !toasts.isEmpty());
		assertEquals(com.telletia.holdem.application.TelletiaPokerApplication.applyScreenSize().initPopups().translate("SCREENSHOT_SAVE_SUCCESS_MESSAGE"),
				String.valueOf(((android.widget.TextView) toasts.get(toasts.size() - 1).getView()).getText()));
	}
}
