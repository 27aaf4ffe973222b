/*
 * Game base that clears the frame before each screen render and routes incoming system messages to
 * the current screen on the render thread. handle posts a SystemMessageRunnable through
 * Gdx.app.postRunnable, which later calls dispatchSystemMessage and, for raw server messages, also
 * dispatchData. Both of these cast the current screen to BaseGdxScreen, so such a screen must be
 * set. Leave, popup and dialog requests go to the Android UI thread instead.
 */
package alnovio;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class BaseGame extends Game implements StateHandler
{
	public static final String logTag = BaseGame.class.getSimpleName();
	
	@Override
	public void create(){}

	@Override
	public void render()
	{		
		// Clearing first means each frame starts from opaque black before the screen draws over
		// it.
		GdxUtils.clearScreen();
		
		super.render();
	}
	
	@Override
	public final void handle(SystemMessageType sysMessage, GameMessage payload, MessageContext ctx)
	{
		Logger.debug("Gdx_" + logTag, "onSystemMessageReceived() ", sysMessage);
		Gdx.app.postRunnable(new SystemMessageRunnable(this, sysMessage, payload));
	}
	
	protected void dispatchSystemMessage(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + logTag, "systemMessageReceived() ", message);
		
		((BaseGdxScreen ) getScreen()).handleSystemMessage(message, payload);
	}
	
	protected void dispatchData(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + logTag, "dataReceived() ", message);
		
		((BaseGdxScreen ) getScreen()).handleData(message, payload);
	}
	
	public void onLeave()
	{
		GdxUtils.runOnAndroidUiThread(new BackPressedRunnable(this));
	}
	
	public void showPopup(NavigationResult popup) 
	{
		GdxUtils.runOnAndroidUiThread(new ShowPopupRunnable(this, popup));
	}
	
	public ActivityHost getHostScreen()
	{
		return GdxUtils.getHostActivity();
	}
	
	public void showDialog(ServerPopupInfo info)
	{
		GdxUtils.runOnAndroidUiThread(new ShowServerPopupRunnable(this, info));
	}
}
