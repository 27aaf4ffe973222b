/*
 * Base class for protocol objects. Each instance is an event listener for the DATA micro event,
 * reports the data macro type and carries an optional enum wrapper and a CanvasData flag holder.
 * The StringProtocol constructor reads no keys itself; each subclass reads its own fields in its
 * constructor after calling it. Debug text is built by chaining toString(StringBuffer): subclasses
 * call super first, so every dump opens with a header line naming the class and, when present, the
 * wrapper's enum.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IMacroEventsType;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Base of the objects read from a string protocol message; it travels to the screens as a DATA
 * event.
 */
public class DataObject extends EventListener
{
	public static enum MicroEvents
	{
		DATA
	}

	public static class CanvasData
	{
		public boolean isCallFromEvent;
		public boolean isDispatch;
	}

	public final CanvasData canvasData = new CanvasData();

	private EnumWrapperGen ew;

	public DataObject()
	{
		this((EnumWrapperGen) null);
	}

	public DataObject(EnumWrapperGen ew)
	{
		super(MicroEvents.DATA);
		this.ew = ew;
	}

	public DataObject(StringProtocol st, String prefix, EnumWrapperGen ew) throws Exception
	{
		// st and prefix are ignored here, so that every subclass can pass the same three arguments
		// up.
		this(ew);
	}

	public EnumWrapperGen getEWrapper()
	{
		return ew;
	}

	public int getMacroType()
	{
		return IMacroEventsType.DATA_EVENT;
	}

	public void toString(StringBuffer sb)
	{
		sb.append("---- ").append(getClass().getSimpleName());
		if (ew != null)
		{
			sb.append(" [").append(ew.getEnum()).append("]");
		}
		sb.append("\n");
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		toString(sb);
		return sb.toString();
	}

	protected void printIntArray(StringBuffer sb, String name, int[] array)
	{
		sb.append(name).append(" = ").append(java.util.Arrays.toString(array)).append("\n");
	}

	protected void printLongArray(StringBuffer sb, String name, long[] array)
	{
		sb.append(name).append(" = ").append(java.util.Arrays.toString(array)).append("\n");
	}

	protected void printObjectArray(StringBuffer sb, String name, DataObject[] array)
	{
		// Prints the count line first, e.g. "goods = 3 items", and then each element's own dump.
		// Null elements are skipped without any mark.
		sb.append(name).append(" = ").append(array == null ? "null" : array.length + " items").append("\n");
		if (array != null)
		{
			for (DataObject o : array)
			{
				if (o != null)
				{
					o.toString(sb);
				}
			}
		}
	}
}
