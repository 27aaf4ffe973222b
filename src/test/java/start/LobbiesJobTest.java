/*
 * Exercises the lobbies under Robolectric: mainLobby() starts the app and logs in as a guest. Each
 * test then clicks through the lobbies with click(), which waits for the view and sends Start a
 * click step. Waiting is bounded polling, mostly 300 rounds of 100 ms idle, and waitFor also calls
 * follow and falls back to scrollTo. Results are read from visible support fragments,
 * Robolectric's shown dialogs, StageManager's seat manager and the game fragment's table id and
 * style.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telletia.holdem.activities.OmahaMenuActivity;

import alnovio.FoldButton2;
import alnovio.GameAssetManager;
import alnovio.GameStyle;
import alnovio.GdxActivityHelper;
import alnovio.ModalProgressDialog;
import alnovio.PanelMode;
import alnovio.PlayerSeat;
import alnovio.RoomsListFragment;
import alnovio.RushBuyInDialog;
import alnovio.RushCategoriesFragment;
import alnovio.ServerSwitchManager;
import alnovio.ShootoutLobbyFragment;
import alnovio.SitNGoLobbyFragment;
import alnovio.StageManager;
import alnovio.TableController;
import alnovio.TournamentTypeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14, 16-21, 32: the lobbies reached from the main lobby list what the server sends, find a seat and Rush seat the player (a fast fold deals a fresh hand), an Omaha room's table seats the player in the Omaha game, a Sit & Go seats the player and ends with its result, settings switch the server. */
@RunWith(RobolectricTestRunner.class)
public class LobbiesJobTest {
	private final Start start = new Start();

	@After
	public void stopServer() {
		// Runs after every test, failing ones included.
		start.end();
	}

	@Test
	public void findASeatOpensATableAndAsksForTheBuyIn() throws Exception {
		mainLobby();
		// Play now is clicked only after GameAssetManager reports its primary assets loaded and
		// notifyAllLoaded() idle, or after 30 s with no assert.
		for (int i = 0; i < 300 && !(GameAssetManager.isPrimaryLoaded() && GameAssetManager.notifyAllLoaded().isIdle()); i++) start.idle(100);
		click("Play now");
		assertEquals("Amber 10/20", ((TextView) waitFor("@buyPopupTableName")).getText().toString());
		assertTrue(dialogShown(RushBuyInDialog.class));
		// The modal progress dialog must be gone once the buy-in popup shows.
		assertFalse("the busy dialog ends with the table", dialogShown(ModalProgressDialog.class));
	}

	@Test
	public void rushSeatsThePlayerAfterTheBuyIn() throws Exception {
		mainLobby();
		click("Hold'em");
		click("Rush");
		click("@btnCatRusPlay");
		assertEquals("Rush 20/40", ((TextView) waitFor("@buyPopupTableName")).getText().toString()); // the category's Rush buy-in, not a table's
		click("@buyPopupButtonBuyIn");
		// Polls until two players sit; assertEquals then fails if 30 s pass with fewer.
		for (int i = 0; i < 300 && StageManager.INSTANCE.getSeatManager().getSeatedList().size() < 2; i++) start.idle(100);
		assertEquals(2, StageManager.INSTANCE.getSeatManager().getSeatedList().size());
	}

	@Test
	public void rushFastFoldDealsAFreshHandAtAnotherTable() throws Exception {
		mainLobby();
		click("Hold'em");
		click("Rush");
		click("@btnCatRusPlay");
		click("@buyPopupButtonBuyIn");
		TableController table = StageManager.INSTANCE.getHoldemController();
		// Waits until the controller's notifyLocks is set and nothing animates, so the fold button
		// is in place before it is read.
		for (int i = 0; i < 300 && (table.notifyLocks() == null || table.isAnimating()); i++) start.idle(100);
		start.idle(1000); // the bottom bar slides in
		// Fast fold must be on before the fold is touched; otherwise the test stops here.
		assertTrue(((FoldButton2) start.actor("FoldButton2")).fastFoldEnabled);
		start.step("touch FoldButton2");
		// Both must hold together, the game fragment on table 101 and seat 0 dealt in, so leaving
		// the old table alone does not pass.
		for (int i = 0; i < 300 && !(GdxActivityHelper.getGameFragment().getTableId().equals("101") && dealtIn()); i++) start.idle(100);
		assertEquals("101", GdxActivityHelper.getGameFragment().getTableId());
		assertTrue(dealtIn());
	}

	/**
	 * Seat 0 counts as dealt in when it exists, its player is in the hand and it has a card view.
	 */
	private static boolean dealtIn() {
		PlayerSeat me = StageManager.INSTANCE.getSeatManager().getSeat(0);
		return me != null && me.getPlayer().inHand && me.getCardView() != null;
	}

	@Test
	public void platinumZoneOpensItsRoomsOnceEntryIsPaid() throws Exception {
		mainLobby();
		click("Platinum");
		click("Enter");
		waitFor("@roomsImgThumbIcon");
		assertNotNull(shown(RoomsListFragment.class));
		// Any shown android.app.Dialog fails this, whatever its subclass.
		assertFalse("neither the prompt nor the busy dialog stays", dialogShown(android.app.Dialog.class));
		assertEquals("0", ((TextView) start.find("@topBarDiamondText")).getText().toString()); // the entry's 5 diamonds paid
	}

	@Test
	public void rushLobbyListsTheServersCategories() throws Exception {
		mainLobby();
		click("Hold'em");
		click("Rush");
		assertEquals("40", ((TextView) waitFor("@txtCatRusBlindsMaxValue")).getText().toString());
		assertNotNull(shown(RushCategoriesFragment.class));
	}

	@Test
	public void omahaSecondRoomSeatsThePlayerAtTheOmahaTableChosen() throws Exception {
		mainLobby();
		click("Omaha");
		click("Omaha rooms");
		waitFor("@roomsImgThumbIcon");
		assertTrue(start.current() instanceof OmahaMenuActivity);
		// Start.tap must report that the tap landed on the row's second child.
		assertTrue(Start.tap(((ViewGroup) start.find("@imageLayoutScroll")).getChildAt(1))); // the second room, where it shows
		click("Cedar 100/200");
		// Polls up to 30 s for the JoinSeatButton actor before the touch step uses it.
		for (int i = 0; i < 300 && start.actor("JoinSeatButton") == null; i++) start.idle(100);
		start.step("touch JoinSeatButton");
		click("@buyPopupButtonBuyIn");
		for (int i = 0; i < 300 && !dealtIn(); i++) start.idle(100);
		// The table id and game style are read from the game fragment once the player is dealt in.
		assertEquals("502", GdxActivityHelper.getGameFragment().getTableId());
		assertEquals(GameStyle.OMAHA, GdxActivityHelper.getGameFragment().getGameStyle());
		assertTrue(dealtIn());
	}

	@Test
	public void sitAndGoListsToursAndBackReturnsToTourTypes() throws Exception {
		mainLobby();
		click("Tournaments");
		click("@tour_sit_n_go_thumb");
		waitFor("810");
		assertNotNull(shown(SitNGoLobbyFragment.class));
		start.current().onBackPressed();
		waitFor("@tour_sit_n_go_thumb");
		assertNotNull(shown(TournamentTypeFragment.class));
	}

	@Test
	public void sitAndGoSeatsThePlayerAndItsResultBuysInAgain() throws Exception {
		mainLobby();
		click("Tournaments");
		click("@tour_sit_n_go_thumb");
		click("@CostBtn");
		TableController table = StageManager.INSTANCE.getHoldemController();
		// Up to 900 rounds, 90 s; a fold is touched only when the button's panel is in normal mode
		// and the table is not animating, so no touch is sent while folding is not offered.
		for (int i = 0; i < 900 && start.find("Dealer Dan won.") == null; i++) { // the tour ends after three hands, each folded on the player's turn
			start.idle(100);
			Object fold = start.actor("FoldButton2");
			if (fold != null && ((FoldButton2) fold).getPanelMode() == PanelMode.PANEL_MODE_NORMAL && !table.isAnimating()) start.step("touch FoldButton2");
		}
		click("Buy in 100"); // the result popup's buy-in rejoins the tour
		for (int i = 0; i < 300 && !dealtIn(); i++) start.idle(100);
		assertTrue(dealtIn());
	}

	@Test
	public void shootoutLobbyShowsItsToursAgainAfterBack() throws Exception {
		mainLobby();
		click("Shootout");
		waitFor("Shootout 3");
		assertNotNull(shown(ShootoutLobbyFragment.class));
		start.current().onBackPressed();
		click("Shootout"); // the second visit fetches the lobby's language picture again
		waitFor("Shootout 3");
		assertFalse("no error popup", dialogShown(android.app.Dialog.class));
	}

	@Test
	public void settingsSwitchTheServerHostAndBack() throws Exception {
		mainLobby();
		click("@bottomBarSettingsdBtn");
		click("Settings change server");
		click("Tournaments");
		// Polls while the active port still equals start.server's; switching to Tournaments must
		// leave that port, and switching to Cash must return to it.
		for (int i = 0; i < 300 && ServerSwitchManager.getInstance().getActiveSettings().getPort() == start.server.getPort(); i++) start.idle(100);
		assertNotEquals(start.server.getPort(), ServerSwitchManager.getInstance().getActiveSettings().getPort());
		click("Settings change server");
		click("Cash");
		for (int i = 0; i < 300 && ServerSwitchManager.getInstance().getActiveSettings().getPort() != start.server.getPort(); i++) start.idle(100);
		assertEquals(start.server.getPort(), ServerSwitchManager.getInstance().getActiveSettings().getPort());
	}

	private void mainLobby() throws Exception {
		start.begin();
		for (int i = 0; i < 300 && start.find("@guestLoginBtn") == null; i++) {
			start.idle(100);
			start.follow();
		}
		click("@guestLoginBtn");
		waitFor("Shootout");
	}

	/**
	 * Finds the view, polling up to 30 s with follow, then tries scrollTo for one out of view;
	 * asserts it was found, with what as the message.
	 */
	private View waitFor(String what) {
		View v = start.find(what);
		for (int i = 0; i < 300 && v == null; i++) {
			start.idle(100);
			start.follow();
			v = start.find(what);
		}
		if (v == null) v = start.scrollTo(what);
		assertNotNull(what, v);
		return v;
	}

	private void click(String what) throws Exception {
		// Fails with the view's name when it never appears, before any step is sent.
		waitFor(what);
		start.step("click " + what); // as the start clicks it, scrolled into view
	}

	private static boolean dialogShown(Class<?> type) {
		// getShownDialogs also keeps dialogs shown earlier, so isShowing filters out those already
		// closed.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return true;
		return false;
	}

	private Fragment shown(Class<?> type) {
		// Assumes the current activity is a FragmentActivity; returns the first visible fragment
		// of the type, or null.
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) return f;
		}
		return null;
	}
}
