/*
 * Pairs a timer event kind with the CountDownTimerText that raised it, so a listener can tell
 * which timer finished.
 */
package alnovio;

import com.telletia.infra.ui.components.CountDownTimerText;

/**
 * Sent by a countdown timer to its listeners; macro type 102.
 */
public class TimerEvent extends DispatchEvent
{
	private final CountDownTimerText timer;

	public TimerEvent(TimerEventType type, CountDownTimerText timer)
	{
		super(type);
		this.timer = timer;
	}

	@Override
	public int getDispatchMacroType()
	{
		return 102;
	}

	public TimerEventType getTimerType()
	{
		// The cast relies on the only constructor passing a TimerEventType to super.
		return (TimerEventType) getMicroType();
	}

	public CountDownTimerText getTimer()
	{
		return timer;
	}
}
