package alnovio;

import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

/**
 * The leagues map (screen 200), shown on the league map stage of the table screen: a LeaguePopup with the player's
 * header and one chip per league status, each with the friends in it. Opening asks for the friends and the player's
 * stats; the popup is built when the stats come.
 */
public class LeaguesMapController
{
	private final ScreenStage stage;
	private boolean shown;
	private boolean hidden;
	private PlayerStatsData playerStats;
	private LeaguePopup popup;

	public LeaguesMapController(ScreenStage stage)
	{
		this.stage = stage;
	}

	public boolean isMapShown()
	{
		return shown;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/** A map opened from a table does not take the player to a friend's table. */
	public boolean isJoinBlocked()
	{
		return hidden;
	}

	public void shareFriends()
	{
		shown = true;
		GdxActivityHelper.getGameFragment().getTableController().setGameVisible(View.VISIBLE);
		if (!hidden)
			StageManager.INSTANCE.switchStage(stage.getStageType());
		PokerTableActions sender = TelletiaPokerApplication.applyScreenSize().getDataStore();
		sender.sendBetOption(0, 7);
		sender.send(new PlayerInfoRequest(BaseApplication.getInstance().getUserSession().getUserId(), true));
	}

	public void dispatch(GameMessage message)
	{
		if (message instanceof PlayerStatsData
				&& ((PlayerStatsData) message).id.equals(BaseApplication.getInstance().getUserSession().getUserId())) {
			playerStats = (PlayerStatsData) message;
			if (shown && popup == null && BaseApplication.getGlobal("LeagueMapStatusesData") != null) {
				popup = new LeaguePopup();
				stage.addActor(popup);
			}
			ProgressManager.stopProgressByKey("LeaguesMapProgress");
		} else if (message instanceof BuddyListGroup) {
			// The friends by league: all of them on opening, one league's next page when its more button asks.
			for (GameMessage element : ((ListData) message).elements) {
				if (!(element instanceof AssetReference))
					continue;
				AssetReference friends = (AssetReference) element;
				BaseApplication.putGlobal("LeagueMapFriendsData" + (friends.assetId < 0 ? "" : friends.assetId), friends);
				if (popup != null && friends.assetId >= 0)
					popup.setBodyPage(friends.assetId - 200);
			}
		}
	}

	public PlayerStatsData getPlayerStats()
	{
		return playerStats;
	}

	/** The popup's close button: it fades out, then onPopupClosed leaves the map. */
	public void closePopup()
	{
		if (popup != null)
			popup.openPopup();
	}

	public void onPopupClosed()
	{
		GdxActivityHelper.getChannelMenu().openLeaguesMap(View.INVISIBLE, null);
	}

	/** Back from the map: the lobby's map hides the game again; one opened from the table leaves it shown. */
	public void finish()
	{
		if (!hidden)
			GdxActivityHelper.getGameFragment().getTableController().setGameVisible(View.INVISIBLE);
		if (popup != null) {
			popup.remove();
			popup.dispose();
			popup = null;
		}
		shown = false;
		hidden = false;
		StageManager.INSTANCE.showStages();
	}
}
