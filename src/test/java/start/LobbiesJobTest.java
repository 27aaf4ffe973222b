package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.telletia.holdem.activities.OmahaMenuActivity;

import alnovio.RoomsListFragment;
import alnovio.RushCategoriesFragment;
import alnovio.ServerSwitchManager;
import alnovio.ShootoutLobbyFragment;
import alnovio.SitNGoLobbyFragment;
import alnovio.TournamentTypeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 16-21: the lobbies reached from the main lobby list what the server sends, and settings switch the server. */
@RunWith(RobolectricTestRunner.class)
public class LobbiesJobTest {
	private final Start start = new Start();

	@After
	public void stopServer() {
		start.end();
	}

	@Test
	public void platinumZoneOpensItsRoomsOnceEntryIsPaid() throws Exception {
		mainLobby();
		click("Platinum");
		click("Enter");
		waitFor("@roomsImgThumbIcon");
		assertNotNull(shown(RoomsListFragment.class));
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
	public void omahaLobbyListsItsRooms() throws Exception {
		mainLobby();
		click("Omaha");
		click("Omaha rooms");
		waitFor("@roomsImgThumbIcon");
		assertTrue(start.current() instanceof OmahaMenuActivity);
		assertNotNull(shown(RoomsListFragment.class));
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
	public void shootoutLobbyShowsItsTours() throws Exception {
		mainLobby();
		click("Shootout");
		waitFor("Shootout 3");
		assertNotNull(shown(ShootoutLobbyFragment.class));
	}

	@Test
	public void settingsSwitchTheServerHost() throws Exception {
		mainLobby();
		click("@bottomBarSettingsdBtn");
		click("Settings change server");
		click("Tournaments");
		for (int i = 0; i < 100 && ServerSwitchManager.getInstance().getActiveSettings().getPort() == start.server.getPort(); i++) start.idle(100);
		assertNotEquals(start.server.getPort(), ServerSwitchManager.getInstance().getActiveSettings().getPort());
	}

	private void mainLobby() throws Exception {
		start.begin();
		for (int i = 0; i < 150 && start.find("@guestLoginBtn") == null; i++) {
			start.idle(100);
			start.follow();
		}
		click("@guestLoginBtn");
		waitFor("Shootout");
	}

	private View waitFor(String what) {
		View v = start.find(what);
		for (int i = 0; i < 100 && v == null; i++) {
			start.idle(100);
			start.follow();
			v = start.find(what);
		}
		if (v == null) v = start.scrollTo(what);
		assertNotNull(what, v);
		return v;
	}

	private void click(String what) {
		View v = waitFor(what);
		if (!v.performClick()) Start.tap(v);
		start.idle(300);
		start.follow();
	}

	private Fragment shown(Class<?> type) {
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) return f;
		}
		return null;
	}
}
