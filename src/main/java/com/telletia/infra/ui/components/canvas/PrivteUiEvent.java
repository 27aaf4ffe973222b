package com.telletia.infra.ui.components.canvas;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IMacroEventsType;

/**
 * The game view's own frame event, sent before the public one.
 */
public class PrivteUiEvent extends EventListener
{
	public static enum MicroEvents
	{
		PRIVATE_ENTER_FRAME
	}

	public PrivteUiEvent(MicroEvents microType)
	{
		super(microType);
	}

	public int getMacroType()
	{
		return IMacroEventsType.PRIVATE_UI_EVENT;
	}

	public MicroEvents getMicroType()
	{
		return (MicroEvents) microType;
	}
}
