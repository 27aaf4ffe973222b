package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The server's answer to a ServerNotify call; the last message sent is kept for it.
 */
public class ServerNotifyData extends DataObject
{
	private static String lastCallBackMsg;

	public String message;
	public String callBackMsg;

	public ServerNotifyData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		message = st.getKeyString(pref + "Message", false);
		callBackMsg = lastCallBackMsg;
	}

	public static void setLastCallBackMsg(String message)
	{
		lastCallBackMsg = message;
	}
}
