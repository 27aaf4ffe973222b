/*
 * Pairs the sending and receiving players of a buddy request. Each is parsed as a nested
 * PlayerAtSeatData whose keys sit under this object's prefix plus "From." or "ToPlayer.".
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for buddy request activity
 */
public class BuddyRequestDeliveryData extends DataObject {

	public PlayerAtSeatData from;
	public PlayerAtSeatData toPlayer;
	
	public BuddyRequestDeliveryData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		// Both nested objects get a null enum wrapper. With prefix "Msg." the sender's keys start
		// with "Msg.From.".
		from = new PlayerAtSeatData(st, prefix+"From.", null);
		toPlayer = new PlayerAtSeatData(st, prefix+"ToPlayer.", null);
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("from = "+from); sb.append("\n");
		if (from!=null)from.toString(sb);
		sb.append("toPlayer = "+toPlayer); sb.append("\n");
		if (toPlayer!=null)toPlayer.toString(sb);
		sb.append("----\n");
	}
}
