package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import alnovio.GdxActivityHelper;
import alnovio.PlayerSeat;
import alnovio.StageManager;
import alnovio.TableScreen;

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
	public void stopServer() {
		start.end();
	}

	@Test
	public void tableFromHoldemLobbyOpensTableScreen() throws Exception {
		reachTable();
		assertEquals("100", GdxActivityHelper.getGameFragment().getTableData().id);
	}

	@Test
	public void sitAndBuyInSeatsPlayerForHand() throws Exception {
		reachTable();
		start.step("touch JoinSeatButton");
		waitFor(() -> start.find("@buyPopupButtonBuyIn") != null);
		start.step("click @buyPopupButtonBuyIn");
		waitFor(() -> StageManager.INSTANCE.getSeatManager().getActiveSeat() != null);
		PlayerSeat seat = StageManager.INSTANCE.getSeatManager().getActiveSeat();
		assertNotNull("seated", seat);
		waitFor(() -> seat.getPlayer().balance == 1990);
		assertEquals("buy-in 2,000 less the small blind of the first hand", 1990, seat.getPlayer().balance);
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
		start.step("click Amber 10/20");
		waitFor(() -> GdxActivityHelper.getGameFragment().game.getScreen() instanceof TableScreen);
		assertTrue("table screen after the preloader", GdxActivityHelper.getGameFragment().game.getScreen() instanceof TableScreen);
	}

	private void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			start.idle(100);
			start.follow();
		}
	}
}
