/*
 * Base for frame-driven animations. play() subscribes to the game view's ENTER_FRAME events, and
 * each frame turns the elapsed time into a progress fraction that is passed to the subclass's
 * onEnterFrame. When the fraction reaches 1, the animation stops and dispatches a FINISHED event
 * to its own listeners. setAnimationTime must be called before play().
 */
package com.telletia.infra.ui.animations;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.events.uievents.UiEvent.MicroEvents;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.canvas.GameGenView;

public abstract class Animation extends EventDispatcher implements IEventListener
{
	/**
	 * With a total time equal to this value, play() sets finishAnimationTime to 0, so every frame
	 * calls onEnterFrame(0f) and the animation never finishes on its own.
	 */
	public final static long LOOP = 0;
	
	//gameView who hold the game canvas & execute events
	protected GameGenView gameView;
	
	protected boolean isRunning = false;
	
	protected UIComponent target;
	
	//total animation duration in milliseconds, -1 while not set
	protected long totalTime = -1;
	
	//time when the animation started to run
	protected long startingTime;
	
	//time when the animation finishes to run
	protected long finishAnimationTime;
	
	public Animation(GameGenView gameView, UIComponent target)
	{
		this.gameView = gameView;
		setTarget(target);
	
		setIdentity("Animation");
	}

	public void setTarget(UIComponent target)
	{
		this.target = target;
	}

	public UIComponent getTarget()
	{
		return target;
	}

	@Override
	public void onReceivingEvent(EventListener event)
	{
		switch (event.getMacroType())
		{
			case 4:
				onGettingUiEvent((UiEvent)event);
				break;
		}
	}
	
	private void onGettingUiEvent(UiEvent event)
	{
		switch (event.getMicroType())
		{
			case ENTER_FRAME:
				if(finishAnimationTime == 0)
				{
					onEnterFrame(0f);
				}
				else
				{
					// Example: with totalTime 500 and 250 ms elapsed, progress is 250 / 500 = 0.5.
					// A late frame can give a value above 1, such as 1.04, and the subclass
					// receives it before the stop.
					long timePass = System.currentTimeMillis() - startingTime;
					float progressPercent = (float)(timePass ) / (finishAnimationTime - startingTime);
					onEnterFrame(progressPercent);
					if (progressPercent >= 1f) 
					{
						// stop() runs before the dispatch, so listeners that react to FINISHED see
						// the animation already stopped and unsubscribed, and they can call play()
						// again.
						stop();
						dispatchEvent(new UiEvent(MicroEvents.FINISHED));
					}					
				}
				break;
			default:
				break;
		}
	}
	
	protected abstract void onEnterFrame(float progressPercent);
	
	public void setAnimationTime(long animationMillisecondsTime)
	{
		this.totalTime = animationMillisecondsTime;
	}
	
	public void play()
	{
		if(totalTime == -1)
			throw new IllegalArgumentException("Most set animationTime before running animation");
		isRunning = true;
		gameView.addEventListener(MicroEvents.ENTER_FRAME, this);
		if(totalTime == 0)
			finishAnimationTime = 0;
		else	
		{
			startingTime = System.currentTimeMillis();
			finishAnimationTime = totalTime + startingTime;
		}
	}
	
	public void stop()
	{
		isRunning = false;
		gameView.removeEventListener(MicroEvents.ENTER_FRAME, this);
		startingTime = 0;
		finishAnimationTime = 0;
	}
	
	@Override
	public String getIdentity()
	{
		return id;
	}
	
	public boolean isRunning()
	{
		return isRunning;
	}
}
