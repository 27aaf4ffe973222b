package alnovio;

public class MainGame extends BaseGame {

	@Override
	public void create() {
		
		GdxActivityHelper.initGdx();
		setScreen(new OpeningScreen(this));
	}
	
	@Override
	public void render() {
	    super.render();
	}

	
	
	
	@Override
	protected void dispatchSystemMessage(MessageType type, GameMessage data) {

		// The cast requires every screen set on this game to be a BaseGdxScreen. With no screen, the
		// message is only logged and then dropped, not kept for later.
		final BaseGdxScreen screen = (BaseGdxScreen)getScreen();
		if(screen != null) {
			super.dispatchSystemMessage(type, data);
		}
		else {
            Logger.log("Gdx_" + logTag, "DP-Game systemMessageReceived()", type, "Screen was NULL - NOT handled !");
        }
	}

	@Override
	protected void dispatchData(MessageType type, GameMessage data) {
		final BaseGdxScreen screen = (BaseGdxScreen) getScreen();
		// Same rule as system messages: without a screen, data is logged and lost.
		if(screen != null) {
			super.dispatchData(type, data);
		}
		else {
			Logger.log("Gdx_" + logTag, "DP-Game dataReceived()", type, "Screen was NULL - NOT handled !");
		}
	}
}
