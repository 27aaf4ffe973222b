package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alnovio.BetStack;
import alnovio.CardRow;
import alnovio.GdxActivityHelper;
import alnovio.StageId;
import alnovio.StageManager;
import alnovio.TableScene;
import alnovio.UltimateGameScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 33: the main lobby's Ultimate button opens the Ultimate table; after the table limit, ante and blind, a hand is dealt against the dealer; left (one leave sent), it opens again. */
@RunWith(RobolectricTestRunner.class)
public class UltimateJobTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	@Test
	public void ultimateFromLobbyDealsAgainstTheDealer() throws Exception {
		start.begin();
		waitFor(() -> start.find("@guestLoginBtn") != null);
		start.step("click @guestLoginBtn");
		waitFor(() -> start.find("Ultimate") != null);
		start.step("click Ultimate");
		waitFor(() -> start.find("@selectTableRowButton") != null && StageManager.INSTANCE.getMainScreen() instanceof UltimateGameScreen);
		assertTrue("Ultimate screen", StageManager.INSTANCE.getMainScreen() instanceof UltimateGameScreen);
		start.step("click @selectTableRowButton");
		// Ante and blind are taken at the table's start; a chip from the board goes on both.
		waitFor(() -> StageManager.INSTANCE.getPopupManager() instanceof TableScene && ante().isActive());
		assertTrue("ante and blind taken", ante().isActive());
		start.step("touch BetStack");
		start.idle(500);
		start.step("touch Deal");
		waitFor(() -> rows().equals(Arrays.asList(2)));
		assertEquals("the player's two cards", Arrays.asList(2), rows());
		start.step("touch 4x Ante");
		waitFor(() -> rows().size() >= 3 && rows().subList(0, 3).equals(Arrays.asList(2, 5, 2)));
		assertEquals("the player's, the community and the dealer's cards", Arrays.asList(2, 5, 2), rows().subList(0, 3));
		// Back in the lobby, the Ultimate button shows the table and its limits again.
		start.step("back");
		waitFor(() -> !GdxActivityHelper.getGameFragment().isVisible());
		start.step("click Ultimate");
		waitFor(() -> GdxActivityHelper.getGameFragment().isVisible() && start.find("@selectTableRowButton") != null);
		assertTrue("the table on the second entry", GdxActivityHelper.getGameFragment().isVisible());
		assertTrue("with its limits", start.find("@selectTableRowButton") != null);
		long leaves = ShadowLog.getLogsForTag("SimpleConnector").stream().filter(l -> l.msg.startsWith("SEND") && l.msg.contains("~Type=LeaveTable")).count();
		assertEquals("back sends one leave", 1, leaves);
	}

	private static BetStack ante() {
		return ((TableScene) StageManager.INSTANCE.getPopupManager()).getAnteArea().getLeftPair().startQueuedActions();
	}

	/** The card rows on the cards stage in the order the table made them, by their number of cards. */
	private static List<Integer> rows() {
		List<Integer> n = new ArrayList<>();
		Stage cards = StageManager.INSTANCE.getStage(StageId.ULTIMATE_CARDS_STAGE);
		if (cards != null) for (Actor a : cards.getActors()) if (a instanceof CardRow) n.add(((CardRow) a).getChildren().size);
		return n;
	}

	private void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			start.idle(100);
			start.follow();
		}
	}
}
