/*
 * Finishes a table screen's asset loading. On success it requests the initial table if the game is
 * visible, and otherwise shows the screen. On failure it logs, reports and may leave.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.badlogic.gdx.assets.AssetDescriptor;

class ResourceLoadListener implements ResourceListener {

	
	final GameBase game;
	final BaseGameScreen gameScreen;
	
	ResourceLoadListener(GameBase game, BaseGameScreen screen) {
		this.game = game;
		this.gameScreen = screen;
	}
	
	@Override
	public void onLoaded() {
		if(game.isGameVisible()) {
			game.requestInitialTable();
		}
		else {
			game.applyScreen(gameScreen);
		}
	}

	@Override
	public void onFailed(AssetDescriptor descriptor, Throwable e) {
		Logger.log("Resource Loading Failed", descriptor.fileName + (" Due to: "  + e.getCause()));
		BaseApplication.reportError(e, "LibGDX Resource Loading Failed - "+ descriptor.fileName + (" Due to: "  + e.getCause()));
		
		// Leaves only when the channel menu reports the game as ready.
		if(GdxActivityHelper.getChannelMenu().isGameReady()) {
			game.onLeave();
		}
	}

}
