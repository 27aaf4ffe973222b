/*
 * A server popup for tournaments. After ServerPopupData decodes its own keys, this reads whether
 * the tournament is over, a position and an entry fee.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.utils.AppGenUtils;

public class TourPopupData extends ServerPopupData
{
	public boolean isTourOver;
	public int position;
	public String entryFee;
	
	public TourPopupData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		isTourOver = st.getKeyBoolean(pref + "IsTourOver", true);
		position = st.getKeyInt(pref + "Position", false, 0);
		// Both reads pass a fallback of 0. entryFee is set only for a positive fee, so a fee of 0
		// or below leaves it null, and toString then prints null.
		int fee = st.getKeyInt(pref + "EntryFee", false, 0);
		if (fee > 0)
			entryFee = AppGenUtils.getShortNumberString(fee);
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("isTourOver = " + isTourOver);
		sb.append("\n");
		sb.append("position = " + position);
		sb.append("\n");
		sb.append("entryFee = " + entryFee);
		sb.append("\n");
		
		sb.append("----\n");
	}
}
