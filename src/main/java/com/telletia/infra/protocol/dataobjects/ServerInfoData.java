/*
 * Reads a server entry. The name, address and port are required keys under the prefix, and the
 * redirect message is read with the flag false. toString prints all four after the base header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A game server the player may switch to.
 */
public class ServerInfoData extends DataObject
{
	public String name;
	public String address;
	public int port;
	public String redirectMessage;

	public ServerInfoData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		name = st.getKeyString(pref + "Name", true);
		address = st.getKeyString(pref + "Address", true);
		// The port is taken as an int just as the message gives it; no range check is made here.
		port = st.getKeyInt(pref + "Port", true);
		redirectMessage = st.getKeyString(pref + "RedirectMessage", false);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("address = " + address);
		sb.append("\n");
		sb.append("port = " + port);
		sb.append("\n");
		sb.append("redirectMessage = " + redirectMessage);
		sb.append("\n");
	}
}
