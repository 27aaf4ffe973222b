package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import alnovio.ChatBubbleView;
import alnovio.GameFragment;
import alnovio.GdxActivityHelper;
import alnovio.PlayerSeat;
import alnovio.StageManager;
import alnovio.TableScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15 and 22: from the Hold'em lobby, a room's table opens (DPGameGdxFragment, PokerGame, PreloaderScreen, table screen); sit and buy in. */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	/** Opening the table is the first half of sitting at it, so one test takes both jobs' path. */
	@Test
	public void tableFromHoldemLobbyOpensThenSitAndBuyInDealsHand() throws Exception {
		reachTable();
		waitFor(() -> GdxActivityHelper.getGameFragment().getTableData() != null);
		assertEquals("100", GdxActivityHelper.getGameFragment().getTableData().id);
		start.step("touch JoinSeatButton");
		waitFor(() -> start.find("@buyPopupButtonBuyIn") != null);
		start.step("click @buyPopupButtonBuyIn");
		waitFor(() -> seat0() != null && seat0().getCardView() != null);
		PlayerSeat seat = seat0();
		assertNotNull("seated on the seat tapped", seat);
		assertTrue("in the hand", seat.getPlayer().inHand);
		assertEquals("hole cards dealt", 2, seat.getCardView().getSprites().length);
	}

	/** Job 25: a line typed in the chat dialog goes to the server, comes back and shows in the bubble over the sender's seat. */
	@Test
	public void chatShowsBubbleOverSeat() throws Exception {
		sitAndBuyIn();
		start.step("touch ChatButton");
		waitFor(() -> start.find("@chatDialogTextField") != null);
		start.step("type @chatDialogTextField hello table");
		start.step("click @chatDialogSendButton");
		Actor bubble = part(seat0().getSeatView(), ChatBubbleView.class);
		waitFor(() -> bubble.getColor().a == 1 && ((Group) bubble).getChildren().size > 1);
		assertEquals("bubble shown", 1, bubble.getColor().a, 0);
		assertTrue("with the line's text", ((Group) bubble).getChildren().size > 1);
	}

	/** Job 27: the other player's info panel opens the gift shop; the gift sent reaches the server and shows at that player's seat. */
	@Test
	public void giftFromPlayerInfoShowsAtOtherSeat() throws Exception {
		sitAndBuyIn();
		start.step("touch TurnTimerActor#2");
		PlayerSeat dan = StageManager.INSTANCE.getSeatManager().findSeat("standin-bot");
		waitFor(() -> dan.getBettingPanel() != null && dan.getBettingPanel().isVisible());
		start.step("touch btn_sendgift_normal");
		waitFor(() -> start.actor("Coffee") != null);
		start.step("touch Coffee");
		waitFor(() -> start.actor("btn_buy_normal") != null);
		Group danSeat = dan.getParent();
		int before = danSeat.getChildren().size;
		start.step("touch btn_buy_normal");
		waitFor(() -> danSeat.getChildren().size > before);
		assertTrue("the gift lands at the other player's seat", danSeat.getChildren().size > before);
	}

	/** Sits at the first table and buys in, as the first test does. */
	private void sitAndBuyIn() throws Exception {
		reachTable();
		waitFor(() -> GdxActivityHelper.getGameFragment().getTableData() != null);
		start.step("touch JoinSeatButton");
		waitFor(() -> start.find("@buyPopupButtonBuyIn") != null);
		start.step("click @buyPopupButtonBuyIn");
		waitFor(() -> start.actor("BottomBar3") != null && start.actor("BottomBar3").getY() == 0); // the bottom bar has slid in for the player's turn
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
		// The first row of the tables list, picked through the list's own item click, as a tap on it would.
		android.widget.ListView tables = (android.widget.ListView) start.find("@TableList");
		tables.performItemClick(tables.getChildAt(0), 0, tables.getItemIdAtPosition(0));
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
}
