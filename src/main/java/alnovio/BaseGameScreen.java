/*
 * Base for game screens that holds the league map stage and forwards incoming messages and
 * dispatch events to the controller registered with StageManager. It also queues initialization
 * callbacks. Subclasses build their stages in createStages, which initScreen reaches through
 * initLeagueMap before the stage list is handed to StageManager. Listeners added before the first
 * afterRender wait in a list and run once that frame completes, while listeners added later run at
 * once. beginTransition, endTransition and setStagesVisible toggle per-frame updating on every
 * stage except the league map.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGameScreen extends ScreenBase implements TableScreenHost, EventHandler {

	/**
	 * Callbacks waiting for the first rendered frame; null until a listener is added, and set back
	 * to null after they have run.
	 */
	private List<InitializedListener> pendingListeners;
	
    private ScreenStage leagueMapStage;
	/**
	 * Set on the first afterRender while a game is present; decides whether addListener queues a
	 * listener or calls it directly.
	 */
	private boolean initialized = false;
	protected PokerGame pokerGame;
    
    public BaseGameScreen(PokerGame gameBase) {
        super(gameBase);
        this.pokerGame = gameBase;
    }

    /**
     * Runs the subclass createStages first and then adds the league map stage once, so it follows
     * the subclass stages in the list.
     */
    protected void initLeagueMap() {
    	createStages();
    	if(leagueMapStage == null) {
            leagueMapStage = new DismissOnTouchStage(StageId.LEAGUE_MAP_STAGE);
            stages.add(leagueMapStage);
        }
	}
    
	@Override
	public void whenLoaded(final ResourceListener r) {
	    GameAssetManager.runOrDefer(getAssets(), r);
	}
	
	public GameBase getGame() {
        return pokerGame;
    }
	@Override
	public void render(float delta) {
		GameBase game = getGame();
    	if (game instanceof PokerGame) {
    		ModelHolder popupManager = StageManager.INSTANCE.getPopupManager();
    		if(popupManager != null)
    			popupManager.refresh();
    	}
    	getAssets().endFrame();
        super.render(delta);
    }

    @Override
    protected void initScreen() {
        // The stages must exist before the base setup runs and before StageManager receives the
        // list.
        initLeagueMap();
        super.initScreen();
        StageManager.INSTANCE.init(stages, this);
        if(getGame().isOnlineEnabled())
            updateVisibility();
    }

    @Override
    protected void afterRender(float delta) {
        super.afterRender(delta);
        // Listeners fire after the first full frame rather than at construction, and only while a
        // game is set.
        if(pokerGame!=null)
        	if(!initialized) {
        		initialized = true;
        	    notifyListeners();
        	}
    }
    
    
    
    private void notifyListeners() {
    	LoggingHelper.logClear();
    	if(pendingListeners != null && pendingListeners.size() > 0) {
    		LoggingHelper.logDebug("before size: " + pendingListeners.size());
    		for(InitializedListener listener: pendingListeners) {
    		    listener.onInitialized();
    		}
    		LoggingHelper.logDebug("after size: " + pendingListeners.size());
    		// Clearing and dropping the list keeps the queued listeners from running a second
    		// time.
    		pendingListeners.clear();
    		pendingListeners = null;
    	}
	}

	public void addListener(InitializedListener listener) {
    	LoggingHelper.getCallerTrace();
    	if(pendingListeners == null) {
    		pendingListeners = new ArrayList<InitializedListener>();
    	}
    	if(!initialized) {
    	    pendingListeners.add(listener);
    	} else {
    		LoggingHelper.logDebug("gameInitialized firing listener");
    		listener.onInitialized();
    	}
	}

	@Override
	public void pause() {
    }
	
	@Override
	public void dispose() {
		StageManager.INSTANCE.dispose();
		super.dispose();
	}
	
	public void endTransition(boolean animated) {
		// With animated true this stops updating on every stage but the league map; with false the
		// updating flags stay as they were.
		transitioning = false;
        if(animated)
            setStagesVisible(false);
	}

	public void updateVisibility() {
		// Enables updating on all non-league-map stages and arms the game view's show again for a
		// screen entered more than once.
		onEnter();
		beginTransition(true);
	}

	public void beginTransition(boolean animated) {
		transitioning = true;
        setStagesVisible(animated);
	}

	public void setStagesVisible(boolean animated) {
        // The argument becomes each stage's updating flag, while the league map stage keeps its
        // own.
        for(ScreenStage s : (ArrayList<ScreenStage>) (ArrayList) stages) {
            if(s != leagueMapStage)
                s.setUpdatingEnabled(animated);
        }
    }
	
	@Override
	public boolean handleMessage(MessageType messageType, GameMessage message) {
		// Returns false when no game controller is registered; otherwise it returns the
		// controller's own result.
		boolean result = false;
		// While the leagues map is active, the message goes to the league map as well as to the
		// controller, not instead.
		if(GdxActivityHelper.getChannelMenu().isLeaguesMapActive())
			StageManager.INSTANCE.getLeagueMap().dispatch(message);
		
		AnimationQueueHandler controller = StageManager.INSTANCE.getGameController();
		
        if(controller != null) {
            result = controller.postMessage(messageType, message);
        } 
        return result;
    }

	@Override
	protected void dispatchData(MessageType dataDescriptor, GameMessage data) {
    }

	@Override
	public void onDispatchEvent(DispatchEvent event) {
		AnimationQueueHandler controller = StageManager.INSTANCE.getGameController();
        controller.handleDispatchEvent(event);
	}

	@Override
	public void hide() {
		super.hide();
		// Each hide releases this screen's asset manager after the base hide.
		getAssets().dispose();
	}
	
	@Override
	public ScreenBase startTransition(final ResourceListener listener){
		ScreenBase base = this;
        // While assets are still loading, a transition screen is entered in front of this one and
        // returned for display; once loading is idle, this screen is returned as is.
        if(!getAssets().isIdle()){
            TransitionScreen p = createTransition();
            p.enter(this, listener);
            base = p;
        }
        return base;
    }

	/** Closes the top bar's navigator menu. */
	public void hideNavigation() {
		StageManager.INSTANCE.getScreen().getStage().dismissOverlay();
	}
}
