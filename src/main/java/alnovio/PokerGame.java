/*
 * Drives the poker game's screens through one of two lazily built controllers, Hold'em or
 * Ultimate. The active controller receives screen creation, events, leaving and table requests.
 * switchGame picks the controller and game type, then scheduleUpdate posts updateScreenState to
 * the render thread. That method compares the current screen, any preloader's target and the
 * visibility flag. It then decides whether to mark the game visible, show the loaded screen,
 * request the table, refresh visibility or build a new screen.
 */
package alnovio;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public class PokerGame extends GameBase implements TableScreenController {

	public PokerGame(ActivityHost game) {
		super(game);
	}

	private TableScreenControllerImpl holdemScreens;
	private SinglePlayerScreenController ultimateScreens;
	
	/**
	 * Runs after super(game) returns and makes the Hold'em controller the default.
	 */
	private TableScreenController activeDelegate = getHoldemDelegate();
	
	@Override
	public BaseGameScreen createScreen() {
		
		// The delegate builds a screen even when the check below then discards it.
		final BaseGameScreen newScreen = activeDelegate.createScreen();
		final Screen currentScreen = getScreen();
		// No new screen when the current one already shows this game type
		if(currentScreen != null &&
				currentScreen instanceof TableScreenHost && 
				((TableScreenHost)currentScreen).getGameType() == newScreen.getGameType()) {
			// The null goes to setScreen, which ignores it, so the current screen stays.
			return null;
		}
		else {
			return newScreen;
		}
		
	}
	
	@Override
	public boolean canHandle(MessageType type, GameMessage data) {
		final boolean handled = activeDelegate.canHandle(type, data);
		if(handled) {
			// Accepting a message marks the game visible as a side effect.
			setGameVisible(View.VISIBLE);
		}
		return handled;
	}

	@Override
	public boolean handleEvent(MessageType type, GameMessage data) {
		// Called only for that visibility side effect; its result is ignored.
		canHandle(type, data);
		return activeDelegate.handleEvent(type, data);
	}

	@Override
	public void onViewChanged(ServerErrorData e) {
		activeDelegate.onViewChanged(e);
	}
	
	@Override
	public String getTableId() {
		return activeDelegate.getTableId();
	}
	
	public void scheduleUpdate() {
		final Runnable updateScreen = new GameUpdateRunnable(this);
		Gdx.app.postRunnable(updateScreen);
	}

	final void updateScreenState() {
		LoggingHelper.logClear();
		final boolean hasScreen = getScreen() != null;
		final boolean isMyCurrentGameScreen = hasScreen && isScreenType(getGameType());
		final boolean isMyPreLoader = hasScreen && isScreenType(GameType.PRE_LOADER);
		// A preloader screen must be a TransitionScreen. This is true when the preloader is
		// returning to a screen of this game's type.
		final boolean isMyPreLoaderTarget = isMyPreLoader && ((TransitionScreen)getScreen()).getPreviousScreen().getGameType() == getGameType();
		final boolean isGameVisible = isGameVisible();
		// Examples: a Hold'em screen still showing after a switch to ULTIMATE, or a preloader
		// heading to a Hold'em screen while this game is ULTIMATE.
		final boolean differentGamePreloaderNeeded = 
				(hasScreen && !isMyCurrentGameScreen) || 
				(isMyPreLoader && !isMyPreLoaderTarget);
		
		// Branches are tried in order. For a preloader of this game, the first pass only makes the
		// game visible; a later update with the flag set shows its previous screen.
		if(isMyPreLoaderTarget && !isGameVisible) {
			LoggingHelper.logDebug("isMyPreLoader && !isGameVisible");
			setGameVisible(View.VISIBLE);
		}
		else if(isMyPreLoaderTarget) {
			LoggingHelper.logDebug("isMyPreLoader");
			final PreloaderScreen preLoader = (PreloaderScreen) getScreen();
			setScreen((Screen) preLoader.getPreviousScreen());
		}
		else if(isMyCurrentGameScreen && !isGameVisible) {
			LoggingHelper.logDebug("isMyCurrentGameScreen && !isGameVisible");
			requestInitialTable();
		}
		else if(isMyCurrentGameScreen) {
			LoggingHelper.logDebug("isMyCurrentGameScreen");
			getGameScreen().updateVisibility();
		}
		else {

			LoggingHelper.logDebug("else");
			if(differentGamePreloaderNeeded) {
				LoggingHelper.logDebug("differentGamePreloaderNeeded");
				setGameVisible(View.VISIBLE);
			}
			// With no screen at all, differentGamePreloaderNeeded is false, so the screen is
			// created without changing visibility.
			final BaseGameScreen newScreen = createScreen();
			setScreen(newScreen);
		}
	}
	
	@Override
	public void create() {
		super.create();
		// The first screen decision runs on the render thread after creation.
		scheduleUpdate();
	}
	
	@Override
	public void requestInitialTable() {
		activeDelegate.requestInitialTable();
	}
	
	@Override
	public void onLeave() {
		activeDelegate.onLeave();
	}

	public void switchGame(TableParams params) {
		 final GameStyle gameStyle = GameStyle.fromValue(params.getGameStyle().getValue());
		
		switch(gameStyle) {
		case TEXAS_HOLDEM: 
		case DEFAULT: 
			gameType = GameType.HOLDEM;
			activeDelegate = getHoldemDelegate();
			break;
		case ULTIMATE: 
			gameType = GameType.ULTIMATE;
			activeDelegate = getUltimateDelegate();
			break;
		// Unsupported styles throw before gameType or the delegate change, so no update is
		// scheduled.
		default: throw new IllegalArgumentException("Switching Game to Style=" + gameStyle+ " is NOT supported");
		}
		scheduleUpdate();
	}
	
	private SinglePlayerScreenController getUltimateDelegate() {
		// Each controller is built once and reused, so switching back returns the earlier one.
		if(ultimateScreens == null) {
			ultimateScreens = new SinglePlayerScreenController(this);
		}
		return ultimateScreens;
	}
	
	private TableScreenControllerImpl getHoldemDelegate() {
		if(holdemScreens == null) {
			holdemScreens = new TableScreenControllerImpl(this);
		}
		return holdemScreens;
	}
	
	/**
	 * @return the activeDelegate
	 */
	public TableScreenController getActiveDelegate() {
		return activeDelegate;
	}
	
	

	
}
