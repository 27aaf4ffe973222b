package com.telletia.infra.events.uievents;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IMacroEventsType;

/**
 * An event of the canvas components and their timers and animations.
 */
public class UiEvent extends EventListener
{
	public static enum MicroEvents
	{
		CLICK, ENTER_FRAME, FINISHED, SCHEDULE, UNPAUSE
	}

	public UiEvent(MicroEvents microType)
	{
		super(microType);
	}

	public int getMacroType()
	{
		return IMacroEventsType.UI_EVENT;
	}

	public MicroEvents getMicroType()
	{
		return (MicroEvents) microType;
	}
}
