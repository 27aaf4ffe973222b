package alnovio;

import android.view.View;

/** The leagues map (screen 200), shown on the league map stage of the table screen. */
public class LeaguesMapController
{
	private final ScreenStage stage;
	private boolean shown;
	private boolean hidden;
	private PlayerStatsData playerStats;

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

	public void shareFriends()
	{
		shown = true;
		GdxActivityHelper.getGameFragment().getTableController().setGameVisible(View.VISIBLE);
		if (!hidden)
			StageManager.INSTANCE.switchStage(stage.getStageType());
		ProgressManager.stopProgressByKey("LeaguesMapProgress");
	}

	public void dispatch(GameMessage message)
	{
		if (message instanceof PlayerStatsData)
			playerStats = (PlayerStatsData) message;
	}

	public PlayerStatsData getPlayerStats()
	{
		return playerStats;
	}

	/** Back from the map: the lobby's map hides the game again; one opened from the table leaves it shown. */
	public void finish()
	{
		if (!hidden)
			GdxActivityHelper.getGameFragment().getTableController().setGameVisible(View.INVISIBLE);
		shown = false;
		hidden = false;
		StageManager.INSTANCE.showStages();
	}
}
