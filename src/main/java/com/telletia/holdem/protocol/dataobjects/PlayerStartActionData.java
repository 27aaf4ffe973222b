/*
 * Decodes a seated player's start action, which is a PlayerAtSeatData plus an all-in flag, both
 * read under the same key prefix.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class PlayerStartActionData extends DataObject
{
	public PlayerAtSeatData playerAtSeat;
	public boolean isAllIn;
		
	public PlayerStartActionData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		// This uses the same prefix rather than a nested one, so the seat keys and IsAllIn sit
		// side by side under pref.
		playerAtSeat = new PlayerAtSeatData(st, pref, null);
		isAllIn = st.getKeyBoolean(pref + "IsAllIn", false);
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("playerAtSeat = " + playerAtSeat);
		sb.append("\n");
		if (playerAtSeat != null)
			playerAtSeat.toString(sb);
		
		sb.append("isAllIn = " + isAllIn);
		sb.append("\n");
		
		sb.append("----\n");
	}
}
