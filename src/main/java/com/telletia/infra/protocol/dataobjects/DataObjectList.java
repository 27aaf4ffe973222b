package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A list message: the header "Elements.~Count" (and an optional title) is read here, the caller
 * fills list with the typed elements.
 */
public class DataObjectList extends DataObject
{
	public DataObject[] list;
	public int count;
	public String title;

	public DataObjectList(EnumWrapperGen ew)
	{
		super(ew);
	}

	public DataObjectList(StringProtocol st, EnumWrapperGen ew) throws Exception
	{
		this(st, "Elements.", ew);
	}

	public DataObjectList(StringProtocol st, String prefix, EnumWrapperGen ew) throws Exception
	{
		super(st, prefix, ew);
		count = st.getKeyInt(prefix + "~Count", true);
		title = st.getKeyString(prefix + "Title", false);
	}

	public DataObject[] getList()
	{
		return list;
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("title = " + title);
		sb.append("\n");
		printObjectArray(sb, "list", list);
	}
}
