package alnovio;

import java.util.HashMap;
import java.util.List;

/** Holds the stages and controllers of the current table screen and switches the stages' input. */
public class StageManager
{
	public static final StageManager INSTANCE = new StageManager();

	private final HashMap<StageId, ScreenStage> stages = new HashMap<StageId, ScreenStage>();
	private BaseGameScreen screen;
	private LeaguesMapController leagueMap;
	private OnReadyListener pendingReady;
	private TableController holdemController;
	private UltimateGameController ultimateController;
	private SeatManager seatManager;

	public void init(List<ScreenStage> screenStages, BaseGameScreen screen)
	{
		stages.clear();
		for (ScreenStage stage : screenStages)
			stages.put(stage.getStageType(), stage);
		this.screen = screen;
		seatManager = new SeatManager();
		boolean ultimate = screen instanceof UltimateGameScreen;
		ultimateController = ultimate ? new UltimateGameController() : null;
		holdemController = ultimate ? null : new TableController();
		ScreenStage mapStage = stages.get(StageId.LEAGUE_MAP_STAGE);
		leagueMap = mapStage != null ? new LeaguesMapController(mapStage) : null;
		if (pendingReady != null) {
			whenReady(pendingReady);
			pendingReady = null;
		}
	}

	public TableController getHoldemController()
	{
		return holdemController;
	}

	public UltimateGameController getUltimateController()
	{
		return ultimateController;
	}

	public SeatManager getSeatManager()
	{
		return seatManager;
	}

	public LeaguesMapController getLeagueMap()
	{
		return leagueMap;
	}

	/** Runs the listener after the table screen's first frame; before init it waits for init. */
	public void whenReady(final OnReadyListener listener)
	{
		if (screen == null) {
			pendingReady = listener;
			return;
		}
		screen.addListener(new InitializedListener() {
			@Override
			public void onInitialized()
			{
				listener.onReady();
			}
		});
	}

	@SuppressWarnings("unchecked")
	public <T extends ScreenStage> T getStage(StageId id)
	{
		return (T) stages.get(id);
	}

	public HashMap<StageId, ScreenStage> getStages()
	{
		return stages;
	}

	public void switchStage(StageId id)
	{
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(stage.getStageType() == id);
	}

	public void showStages()
	{
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(true);
	}

	public void dispose()
	{
		stages.clear();
		screen = null;
		leagueMap = null;
		holdemController = null;
		ultimateController = null;
		seatManager = null;
	}

	private PopupManager scheduler;
	private BaseGameScreen schedulerScreen;

	/** The popup queue of the current table screen, made on first use for each screen. */
	public PopupManager getScheduler()
	{
		if (screen != null && schedulerScreen != screen) {
			scheduler = new PopupManager();
			schedulerScreen = screen;
		}
		return screen != null ? scheduler : null;
	}
}
