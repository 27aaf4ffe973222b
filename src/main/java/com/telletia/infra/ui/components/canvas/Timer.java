/*
 * Drives periodic callbacks from frame events. start subscribes the timer to the view's private
 * enter-frame event and records a time base. Each frame checks whether the next scheduled tick
 * time has passed, then flags the view for redraw, counts repeats and dispatches a SCHEDULE event.
 * stop unsubscribes. An interval of zero or less fires on every frame.
 */
package com.telletia.infra.ui.components.canvas;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.UiEvent;

public class Timer extends EventDispatcher implements IEventListener
{
	protected int 	currentReapeatCount;
	protected int 	reapeatCount;
	private boolean isRunning;
	protected long 	startingTime;
	private int scheduleTicks;
	protected long scheduleMillisecounds = 0;	
	protected GameGenView gameView;
	
	
	public Timer(GameGenView v_gameGenView)
	{
		gameView = v_gameGenView;
	}
	
	public Timer(GameGenView v_gameGenView, long v_milli, int v_repeat)
	{
		this(v_gameGenView);
		
		setTimer(v_milli, v_repeat);
	}
	
	
	public void setTimer(long v_milli, int v_repeat)
	{
		scheduleMillisecounds = v_milli;
		reapeatCount = v_repeat;
	}
	
	public void onReceivingEvent(EventListener event)
	{
		switch (event.getMacroType())
		{
			case 10:
				onGettingPrivateUiEvent((PrivteUiEvent)event);
			break;
		}
	}
	
	public int getScheduleTicks() {return scheduleTicks;}
	
	private void onGettingPrivateUiEvent(PrivteUiEvent e)
	{
		switch (e.getMicroType())
		{
			case PRIVATE_ENTER_FRAME:
				long currentTime = System.currentTimeMillis();
				if ((scheduleMillisecounds <= 0) || (startingTime + scheduleMillisecounds * scheduleTicks) < currentTime)
				{
					// Example: with startingTime 1000 and interval 100, the check passes once the
					// time exceeds 1100; at 1350 ticks becomes 350/100+1 = 4, so the next event
					// waits until after 1400, and missed intervals produce one event rather than
					// several.
					if (scheduleMillisecounds > 0) scheduleTicks = (int)((currentTime-startingTime) / scheduleMillisecounds)+1;
					gameView.needToUpdateView = true;
					
					// A repeat count of zero means the timer runs until stopped.
					if (reapeatCount != 0)
					{
						currentReapeatCount++;
						// stop runs before the dispatch, so listeners of the final event already
						// see isRunning as false.
						if (currentReapeatCount == reapeatCount) stop();
					}
									
					dispatchEvent(new UiEvent(UiEvent.MicroEvents.SCHEDULE));
				}
			break;
		}
	}
		
	public void reset()
	{
		// Unlike start, this keeps the subscription and the repeat counter and only restarts the
		// time base.
		scheduleTicks = 1;
		startingTime = System.currentTimeMillis();
	}
	
	public void start()
	{
		isRunning = true;
		currentReapeatCount = 0;
		scheduleTicks = 1;		
		gameView.addEventListener(PrivteUiEvent.MicroEvents.PRIVATE_ENTER_FRAME, this);
		startingTime = System.currentTimeMillis();
	}
	
	
	public void stop()
	{
		isRunning = false;
		gameView.removeEventListener(PrivteUiEvent.MicroEvents.PRIVATE_ENTER_FRAME, this);
		startingTime = 0;
	}	
	
	public String getIdentity()
	{
		return id;
	}
	
	public long getScheduleMillisecounds()
	{
		return scheduleMillisecounds;
	}
	
	public boolean isRunning()
	{
		return isRunning;
	}
}
