package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alnovio.StageId;
import alnovio.StageManager;

import com.telletia.infra.application.BaseApplication;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 30 and 31: the player's picture in the lobby's top bar opens the leagues map [200] with the leagues, the player's XP in its own, and the friends. */
@RunWith(RobolectricTestRunner.class)
public class LeaguesJobTest {
	private final Start start = new Start();

	@After
	public void close() {
		start.end();
	}

	@Test
	public void topBarPictureOpensLeaguesMapWithPlayersLeagueThenBackClosesIt() throws Exception {
		start.begin();
		waitFor(() -> start.find("@guestLoginBtn") != null);
		start.step("click @guestLoginBtn");
		waitFor(() -> start.find("@topBarPlayerInfoPlayerImageComponent") != null && start.find("Hold'em") != null);
		// Dealer Dan, the stand-in's own player, takes a buddy request at once: the map shows him among the friends.
		BaseApplication.getInstance().getDataStore().sendKeyNumberText("standin-bot", 2, null);
		start.idle(1000);
		start.step("click @topBarPlayerInfoPlayerImageComponent");
		waitFor(() -> texts().contains("Diamond"));
		List<String> shown = texts();
		for (String league : new String[] {"Bronze", "Silver", "Gold", "Platinum", "Diamond"}) assertTrue(league + " in " + shown, shown.contains(league));
		// A new guest has no XP: its own league, Bronze, shows the bar up to the league's end, the others up to their start.
		assertTrue(shown.toString(), shown.contains("0/499") && shown.contains("0/500"));
		assertTrue("the friend's card in his league", shown.contains("Dealer Dan"));
		start.step("back");
		waitFor(() -> !StageManager.INSTANCE.getLeagueMap().isMapShown());
		assertFalse("map closed", StageManager.INSTANCE.getLeagueMap().isMapShown());
		assertTrue("popup gone", texts().isEmpty());
	}

	private static List<String> texts() {
		Stage stage = StageManager.INSTANCE.getStage(StageId.LEAGUE_MAP_STAGE);
		List<String> texts = new ArrayList<>();
		if (stage != null) collect(stage.getRoot(), texts);
		return texts;
	}

	private static void collect(Actor a, List<String> texts) {
		if (a instanceof Label) texts.add(((Label) a).getText().toString());
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) collect(c, texts);
	}

	private void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			start.idle(100);
			start.follow();
		}
	}
}
