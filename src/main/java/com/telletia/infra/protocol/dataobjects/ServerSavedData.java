package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Data the server keeps for the client, itself a protocol message (e.g. the port and table to
 * return to); one that cannot be parsed reads as empty.
 */
public class ServerSavedData extends DataObject
{
	public StringProtocol savedData;

	public ServerSavedData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		try
		{
			savedData = StringProtocol.parse(st.getKeyString(pref + "SavedData", true));
		}
		catch (Exception e)
		{
			savedData = new StringProtocol();
		}
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("savedData = " + savedData);
		sb.append("\n");
	}
}
