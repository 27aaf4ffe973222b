/*
 * Identifies a player by player id and seat number. The other data objects here parse it under
 * their own key prefixes, such as the prefix plus "PlayerAtSeat.".
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerAtSeatData extends DataObject {

	public int seatId;	
	public String playerId;
	
	public PlayerAtSeatData(String playerId, int seatId) {
		super();
		this.seatId = seatId;
		this.playerId = playerId;
	}


	/**
	 * With data "X.PlayerAtSeat.", the keys read are "X.PlayerAtSeat.SeatId" and
	 * "X.PlayerAtSeat.PlayerId".
	 */
	public PlayerAtSeatData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		seatId = st.getKeyInt(data+"SeatId", true);
		playerId = st.getKeyString(data+"PlayerId", true);
	}
		
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		
		sb.append("seatId = " + seatId);sb.append("\n");
		sb.append("playerId = " + playerId);sb.append("\n");
		
		sb.append("----\n");
	}


}
