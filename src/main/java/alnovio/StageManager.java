/*
 * One shared instance holds the stages of the current table screen, keyed by StageId, and the
 * controllers and helpers built for that screen. init replaces them and chooses the Ultimate or
 * the Hold'em set by the screen's type, so on an Ultimate screen the Hold'em helpers are null and
 * the reverse. whenReady listeners registered while no screen is set are chained and handed to the
 * screen at the next init. The scene host and shop are rebuilt on first use after the screen
 * changes.
 */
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
	private ModelHolder popupManager;
	private SoundPlayer soundPlayer;
	private PotManager potManager;
	private PopupManager popupScheduler;
	private BuddyPopupManager buddyPopups;
	private CommunityCardsPanel communityCards;

	public void init(List<ScreenStage> screenStages, BaseGameScreen screen)
	{
		// Clearing first keeps stages of the previous screen out; two stages of one type leave
		// only the later.
		stages.clear();
		for (ScreenStage stage : screenStages)
			stages.put(stage.getStageType(), stage);
		this.screen = screen;
		seatManager = new SeatManager();
		soundPlayer = new SoundPlayer();
		popupScheduler = new PopupManager();
		// An Ultimate screen gets TableScene and an UltimateGameController, with null pot,
		// community cards, buddy popups and Hold'em controller; any other screen gets the opposite
		// set.
		boolean ultimate = screen instanceof UltimateGameScreen;
		popupManager = ultimate ? new TableScene() : new PokerTable();
		ultimateController = ultimate ? new UltimateGameController() : null;
		potManager = ultimate ? null : new PotManager();
		communityCards = ultimate ? null : new CommunityCardsPanel();
		buddyPopups = ultimate ? null : new BuddyPopupManager();
		holdemController = ultimate ? null : new TableController();
		ScreenStage mapStage = stages.get(StageId.LEAGUE_MAP_STAGE);
		// The league map controller exists only when a LEAGUE_MAP_STAGE was passed in; otherwise
		// getLeagueMap returns null.
		leagueMap = mapStage != null ? new LeaguesMapController(mapStage) : null;
		// Replays listeners queued before init now that screen is set, then clears them so they
		// are not added twice.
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

	public BaseGameScreen getMainScreen()
	{
		return screen;
	}

	public ModelHolder getPopupManager()
	{
		return popupManager;
	}

	public PopupManager getScheduler()
	{
		return popupScheduler;
	}

	public BuddyPopupManager getTableManager()
	{
		return buddyPopups;
	}

	public PotManager getChatManager()
	{
		return potManager;
	}

	public CommunityCardsPanel getTournamentManager()
	{
		return communityCards;
	}

	public SoundPlayer getLobby()
	{
		return soundPlayer;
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
		// Also the path after dispose, which nulls screen. Registering A then B builds one wrapper
		// that runs A and then B.
		if (screen == null) {
			final OnReadyListener previous = pendingReady;
			pendingReady = previous == null ? listener : new OnReadyListener() {
				@Override
				public void onReady()
				{
					previous.onReady();
					listener.onReady();
				}
			};
			return;
		}
		// Readiness is left to the screen's own initialized event.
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
		// Unchecked: a wrong T fails with ClassCastException where the caller assigns the result,
		// and a missing id returns null.
		return (T) stages.get(id);
	}

	public HashMap<StageId, ScreenStage> getStages()
	{
		// Returns the live map, so changes to it change this manager's stages.
		return stages;
	}

	public void switchStage(StageId id)
	{
		// Only stages of the given type get input; an id with no stage disables input on all of
		// them.
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(stage.getStageType() == id);
	}

	public void showStages()
	{
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(true);
	}

	/**
	 * soundPlayer, popupScheduler, buddyPopups, pendingReady, sceneHost and shop keep their
	 * values; init replaces the first three.
	 */
	public void dispose()
	{
		stages.clear();
		screen = null;
		leagueMap = null;
		holdemController = null;
		ultimateController = null;
		seatManager = null;
		popupManager = null;
		potManager = null;
		communityCards = null;
	}

	/** The controller of the current table: the Ultimate one on an Ultimate screen, else the Hold'em one. */
	public AnimationQueueHandler getGameController()
	{
		// ultimateController is non-null only after init with an Ultimate screen.
		return ultimateController != null ? ultimateController : holdemController;
	}
	private SceneHost sceneHost;
	private BaseGameScreen sceneHostScreen;

	/** The bars of the current table screen, made on first use for each screen. */
	public SceneHost getScreen()
	{
		// Compared by identity with the screen it was built for, so a new screen gets a new host;
		// with no screen the result is null.
		if (screen != null && sceneHostScreen != screen) {
			sceneHost = screen instanceof UltimateGameScreen ? new UltimateGameScene() : new GameScreen();
			sceneHostScreen = screen;
		}
		return screen != null ? sceneHost : null;
	}

	private ShopStage shop;
	private BaseGameScreen shopScreen;

	/** The gift shop of the current table screen, made on first use for each screen. */
	public ShopStage getAccountManager()
	{
		// Same rule as getScreen: one shop per screen, and null while no screen is set.
		if (screen != null && shopScreen != screen) {
			shop = new ShopStage();
			shopScreen = screen;
		}
		return screen != null ? shop : null;
	}

	public TableController getAnimationManager()
	{
		// Same value as getHoldemController, so null on an Ultimate screen.
		return holdemController;
	}

	public void routeEvent(com.badlogic.gdx.scenes.scene2d.Actor actor)
	{
		// Input goes only to the stage holding the actor; an actor on no stage has getStage null,
		// which disables every stage.
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(stage == actor.getStage());
	}
}
