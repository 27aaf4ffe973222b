package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import alnovio.GameFragment;
import alnovio.GdxActivityHelper;
import alnovio.PlayerSeat;
import alnovio.StageManager;
import alnovio.TableScreen;

import com.badlogic.gdx.Gdx;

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
