/*
 * Base libGDX screen that owns a list of scene2d stages and runs them through the screen
 * lifecycle. show() calls the subclass's initScreen() before setupInput(), so only stages added
 * during initScreen get input. Each frame runs beforeRender, then every stage in list order, then
 * afterRender. Hiding disposes the stages and empties the list.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import java.util.ArrayList;

public abstract class BaseGdxScreen implements InputProcessor, Screen
{
	public static final String logTag = BaseGdxScreen.class.getSimpleName();
	
	protected InputMultiplexer inputMultiplexer;
	
	protected ArrayList<ScreenStage> stages = new ArrayList<ScreenStage>();
	
	protected BaseGame game;
	
	public BaseGdxScreen(BaseGame game)
	{
		this.game = game;
	}
	
	@Override
	public final void show()
	{
		Logger.debug("Gdx_" + logTag, "show()");
		
		initScreen();
		setupInput();
	}
	
	protected abstract void initScreen();
	
	@Override
	public void resize(int width, int height)
	{
		Logger.debug("Gdx_" + logTag, "resize() ," + "width = ", width, " height,", height);
	
		// Passing true recentres each stage's camera on the new size.
		for (ScreenStage c : stages)
			c.getViewport().update(width, height, true);
	}

	@Override
	public void resume()
	{
		Logger.debug("Gdx_" + logTag, "resume()");
	}

	protected void beforeRender(float delta){}
	
	@Override
	public void render(float delta)
	{
		// apply each stage's viewport, then act and draw the stage
		
		beforeRender(delta);
		
		// An exception from one stage skips the stages after it for this frame and is only
		// printed; afterRender still runs.
		try
		{
			for (ScreenStage stage : stages)
			{
				stage.getViewport().apply();
				stage.act();
				stage.draw();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		afterRender(delta);
	}
	
	protected void afterRender(float delta){}
	
	@Override
	public void pause()
	{
		Logger.debug("Gdx_" + logTag, "pause()");
	}

	@Override
	public void hide()
	{
		Logger.debug("Gdx_" + logTag, "hide()");
		
		// Because hiding disposes everything, a later show() must rebuild the stages in
		// initScreen.
		dispose();
	}

	@Override
	public void dispose()
	{
		Logger.debug("Gdx_" + logTag, "dispose() disposing stages: " + String.valueOf(stages.size()));
		
		for (ScreenStage s : stages)
			s.dispose();
		stages.clear();
	}
	
	/**
	 * Default handler: it logs and returns false, and subclasses override it to act on the
	 * message.
	 */
	protected boolean handleSystemMessage(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + logTag, "systemMessageReceived() ", message);
		
		return false;
	}
	
	/**
	 * Same default as handleSystemMessage, for data messages.
	 */
	protected boolean handleData(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + logTag, "dataReceived() ", message);
		
		return false;
	}
	
	protected void setupInput()
	{
		// Catching the back key keeps Android from acting on it, so keyDown receives Keys.BACK.
		Gdx.input.setCatchBackKey(true);
		// The screen is the multiplexer's first processor, so it sees each event before any stage.
		inputMultiplexer = new InputMultiplexer(this);
		for (ScreenStage s: stages)
		{
			inputMultiplexer.addProcessor(s);
		}
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	public void goBack()
	{
		game.onLeave();
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		boolean done = false;
		// Only the back key is consumed; every other key returns false and passes on to the
		// stages.
		if (keycode == Keys.BACK)
		{
			done = true;
			goBack();
		}
		return done;
	}

	@Override
	public boolean keyUp(int arg0)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char arg0)
	{
		return false;
	}

	@Override
	public boolean touchDown(int arg0, int arg1, int arg2, int arg3)
	{
		return false;
	}

	@Override
	public boolean touchUp(int arg0, int arg1, int arg2, int arg3)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int arg0, int arg1, int arg2)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int arg0, int arg1)
	{
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}
}
