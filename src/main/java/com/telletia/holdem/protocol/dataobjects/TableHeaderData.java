/*
 * Decodes a table summary: name, table id, seat and player counts, and the small blind, big blind
 * and buy-in bounds. The four money values are read as ints but kept only as strings from
 * AppGenUtils.getShortNumberString, so the numeric values are not stored. toString appends every
 * field after the base output.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.AppGenUtils;

public class TableHeaderData extends DataObject
{
	public String name;
	public String tableId;
	public int seatCount;
	public int playersCount;
	public String smallBlind;
	public String bigBlind;
	public String buyInMin;
	public String buyInMax;
	
	public TableHeaderData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		name = st.getKeyString(pref + "Name", true);
		tableId = st.getKeyString(pref + "TableId", true);
		// seatCount and playersCount are read separately, and nothing here checks that
		// playersCount does not exceed seatCount.
		seatCount = st.getKeyInt(pref + "SeatCount", true);
		playersCount = st.getKeyInt(pref + "PlayersCount", true);
		smallBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "SmallBlind" , true));
		bigBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "BigBlind" , true));
		buyInMin = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "BuyInMin" , true));
		buyInMax = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "BuyInMax" , true));
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("tableId = " + tableId);
		sb.append("\n");
		sb.append("seatCount = " + seatCount);
		sb.append("\n");
		sb.append("playersCount = " + playersCount);
		sb.append("\n");
		sb.append("smallBlind = " + smallBlind);
		sb.append("\n");
		sb.append("bigBlind = " + bigBlind);
		sb.append("\n");
		sb.append("buyInMin = " + buyInMin);
		sb.append("\n");
		sb.append("buyInMax = " + buyInMax);
		sb.append("\n");
		sb.append("----\n");
	}
}
