/*
 * Describes whose turn it is and the action timer. The current player is parsed as a nested object
 * under "CurrentPlayer.", followed by the action time and its end time.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class GameData extends DataObject {
 	//game data 
	public PlayerAtSeatData currentPlayer;
	public long endActionTime;
	public int actionTime;
	
	public GameData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		// The constructor always creates currentPlayer, and toString relies on this when it prints
		// the nested fields without a null check.
		currentPlayer = new PlayerAtSeatData(st,prefix+"CurrentPlayer.",null);
		actionTime   = st.getKeyInt(prefix+"ActionTime", true);
		endActionTime = st.getKeyLong(prefix+"EndActionTime", true);
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("currentPlayer = "+currentPlayer); sb.append("\n");
		currentPlayer.toString(sb);
		sb.append("endActionTime = "+endActionTime); sb.append("\n");
		sb.append("actionTime = "+actionTime); sb.append("\n");
		sb.append("----\n");
	}
}
