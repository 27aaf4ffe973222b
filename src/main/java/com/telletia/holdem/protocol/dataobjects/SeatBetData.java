/*
 * Decodes one seat's bet, an int seat id and a long amount read from pref + Id and pref + Amount.
 * toString appends both, ending with a ---- separator.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class SeatBetData extends DataObject
{
	public int id;
	public long amount;
	
	public SeatBetData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		id = st.getKeyInt(pref + "Id", true);
		amount = st.getKeyLong(pref + "Amount", true);
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("amount = " + amount);
		sb.append("\n");
		sb.append("----\n");
	}
}
