/*
 * Hosts a table game on the render loop. Each frame advances the current asset manager before
 * drawing. Setting a table screen first runs its transition with a ResourceLoadListener, which
 * later either requests the initial table or shows the loaded screen through applyScreen. Messages
 * go to handleEvent first and reach the screen path only when they are unhandled and a screen is
 * set. A volatile visibility flag, set from Android View constants, steers these later steps.
 */
package alnovio;

import android.view.View;

import com.badlogic.gdx.Screen;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

public abstract class GameBase extends TableGameBase implements ScreenEventListener {

	private static final String tableGameBaseTag = TableGameBase.class.getSimpleName();
	public boolean loading;
	
	private volatile boolean gameVisible = false;
	protected GameType gameType = GameType.HOLDEM;
	
	
    public GameBase(ActivityHost game) {
		super(game);
		gameVisible = false;
	}


	@Override
    public void create() {
        GdxActivityHelper.initGdx();
    }

    @Override
    public void dispose() {
        super.dispose();
        GameAssetManager.disposeAll();
        TelletiaPokerApplication.removeGlobal("ProtocolRequestMsgKey");
        TelletiaPokerApplication.removeGlobal("ProtocolGameParamsKey");
    }
    
    public void resetLoading() {
        loading = false;
    }

    public BaseGameScreen getGameScreen() {
        return (BaseGameScreen) getScreen();
    }
    
	@Override
	public void render() {
		// Updating before super.render lets queued assets load a step further on every frame.
		GameAssetManager.resolveCurrent().update();
		super.render();
	}
	
	@Override
	public void setScreen(Screen screen) {
		// A null screen is ignored, so passing null leaves the current screen in place.
		if(screen != null) {
			if(screen instanceof TableScreenHost) {
				final TableScreenHost host = (TableScreenHost) screen;
				final ResourceListener callback = createScreenCallback((BaseGameScreen) host);
				// The screen actually shown is whatever startTransition returns, not the table
				// screen itself.
				screen = host.startTransition(callback);
				
			}
			super.setScreen(screen);
		}
	}
	
	void applyScreen(Screen screen) {
		// Bypasses the override above, so a loaded screen is shown without starting another
		// transition.
		super.setScreen(screen);
	}
	
	private ResourceListener createScreenCallback(BaseGameScreen screen) {
		return new ResourceLoadListener(this, screen);
	}

	
	
	
	public void setGameVisible(int visible) {
		// Only View.VISIBLE counts as visible; INVISIBLE and GONE both clear the flag.
		gameVisible = (visible == View.VISIBLE ? true : false);
	}
	
	public boolean isGameVisible() {
		return this.gameVisible;
	}

	
	public boolean isScreenType(GameType type) {
		// Returns false for a null screen and for any screen that is not a TableScreenHost.
		if(getScreen() instanceof TableScreenHost) {
			return ((TableScreenHost)getScreen()).getGameType() == type;
		}
		else {
			return false;
		}
	}
	
	@Override
    protected void dispatchSystemMessage(MessageType type, GameMessage data) {

		final BaseGdxScreen screen = (BaseGdxScreen)getScreen();
		if(screen != null) {
			super.dispatchSystemMessage(type, data);
		}
		else {
            Logger.log("Gdx_" + tableGameBaseTag, "DP-Game systemMessageReceived()", type, "Screen was NULL - NOT handled !");
        }
	}

	@Override
	protected void dispatchData(MessageType type, GameMessage data) {
		// Data that handleEvent handles never reaches the screen. Unhandled data with no screen is
		// only logged.
		if(!handleEvent(type, data)) {
			final BaseGdxScreen screen = (BaseGdxScreen) getScreen();
			if(screen != null) {
				super.dispatchData(type, data);
			}
			else {
				Logger.log("Gdx_" + tableGameBaseTag, "DP-Game dataReceived()", type, "Screen was NULL - NOT handled in screen !");
			}
		}
	}


	public void onGameStateChanged(ServerErrorData e) {
		// The checks run in order and at most one branch acts, but the LeaguesMapProgress progress
		// is stopped in every case.
		if(isScreenType(GameType.PRE_LOADER)) {
			loading = false;
			onLeave();
		}
		else if(GdxActivityHelper.getChannelMenu().isGameReady()) {
			onViewChanged(e);
		} else if(getHostScreen().getLayoutId() == 4) {
			getHostScreen().refreshScreen();
		}
		ProgressManager.stopProgressByKey("LeaguesMapProgress");
	}
	
	public FadingBottomBarScreen getFadingScreen() {
		return (FadingBottomBarScreen) getScreen();
	}
	
	public GameType getGameType() {
		return this.gameType;
	}

	public boolean isOnlineEnabled() {
		return BaseApplication.getInstance().isOnlineEnabled();
	}
}
