package alnovio;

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

	public void finish()
	{
		shown = false;
		hidden = false;
		StageManager.INSTANCE.showStages();
	}
}
