/*
 * Decodes a room's name, numeric id and category from protocol keys under the given prefix.
 * toString appends them to a buffer for logging, after the base DataObject output and before a
 * ---- separator.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class RoomData extends DataObject
{
	public String name;
	public int id;
	public int category;
	
	public RoomData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		name = st.getKeyString(pref + "Name", true);
		id = st.getKeyInt(pref + "Id", true);
		category = st.getKeyInt(pref + "Category", true);
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("category = " + category);
		sb.append("\n");
		
		sb.append("----\n");
	}
}
