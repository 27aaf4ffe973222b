/*
 * Event object with one MicroEvents sub-type and, depending on the constructor used, either a
 * WidgetData or a WidgetError payload; the other payload stays null.
 */
package com.telletia.holdem.widget.protocol;

import com.telletia.holdem.widget.dataobjects.WidgetData;
import com.telletia.holdem.widget.dataobjects.WidgetError;
import com.telletia.infra.events.EventListener;

public class WidgetDataEvent extends EventListener
{
	public enum MicroEvents
	{
		DATA, CONNECT, CONNECTION_ERROR, WIDGET_ERROR
	}

	private WidgetData	data;
	private WidgetError error;

	public WidgetDataEvent(MicroEvents type)
	{
		super(type);
	}

	public WidgetDataEvent(MicroEvents type, WidgetData data)
	{
		super(type);
		this.data = data;
	}

	public WidgetDataEvent(MicroEvents type, WidgetError error)
	{
		super(type);
		this.error = error;
	}

	public MicroEvents getMicroType()
	{
		return (MicroEvents) microType;
	}

	public WidgetData getData()
	{
		return data;
	}

	/**
	 * Fixed group code 1001 for every widget event, whatever its micro type.
	 */
	public int getMacroType()
	{
		return 1001;
	}

	public WidgetError getError()
	{
		return error;
	}
}
