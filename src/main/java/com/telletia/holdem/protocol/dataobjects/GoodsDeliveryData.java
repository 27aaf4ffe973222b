/*
 * Holds a delivery of one goods URL from a seated player to a list of seated players. It is built
 * either from given values or by parsing a StringProtocol key set in which every key starts with
 * the given prefix, and it dumps itself as text.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class GoodsDeliveryData extends DataObject{
	public PlayerAtSeatData from;
	public PlayerAtSeatData[] toPlayers;
	public String goodsUrl;
	
	
	public GoodsDeliveryData(PlayerAtSeatData from,
			PlayerAtSeatData[] toPlayers, String goodsUrl) {
		super();
		this.from = from;
		this.toPlayers = toPlayers;
		this.goodsUrl = goodsUrl;
	}

	/**
	 * Keys nest by prefix. With data "M.", the sender is read from "M.From.SeatId" and the keys
	 * beside it, the count from "M.ToPlayers.~Count", and recipient 0 from "M.ToPlayers0.SeatId".
	 * A count of 0 gives an empty array.
	 */
	public GoodsDeliveryData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		from = new PlayerAtSeatData(st, data+"From.", null);
		goodsUrl = st.getKeyString(data+"GoodsUrl", true);
		String key = data+"ToPlayers";
		int c = st.getKeyInt(key+"."+"~Count", true);
		toPlayers = new PlayerAtSeatData[c];
		for (int i = 0; i < toPlayers.length; i++) {
			toPlayers[i] = new PlayerAtSeatData(st, key+i+".", null);
		}		
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		
		sb.append("from = " + from);
		sb.append("\n");
		if (from != null) from.toString(sb);
		sb.append("goodsUrl = " + goodsUrl);sb.append("\n");
		
		printObjectArray(sb, "toPlayers", toPlayers);
		
		sb.append("----\n");
	}
}
