/*
 * Holds the betting limits and the available action buttons for a player's turn, read from keyed
 * protocol fields under the given prefix. The gameButtons value is a bit set, and isBetOption
 * tests one or more flags against it.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for bet option activity
 */
public class BetOptionsData extends DataObject {

	public int minRaise;
	public int maxRaise;
	public int callAmount;
	public int gameButtons;
	
	public BetOptionsData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		minRaise = st.getKeyInt(prefix+"MinRaise", true);
		maxRaise = st.getKeyInt(prefix+"MaxRaise", true);
		callAmount = st.getKeyInt(prefix+"CallAmount", true);
		this.gameButtons = st.getKeyInt(prefix+"GameButtons", true);
	}
	
	public boolean isBetOption(int betOption){
		// A nonzero AND means at least one requested bit is set. With gameButtons 5 (binary 101),
		// option 4 gives true and option 2 gives false.
		return (gameButtons & betOption) != 0; 
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("minRaise = "+minRaise); sb.append("\n");
		sb.append("maxRaise = "+maxRaise); sb.append("\n");
		sb.append("callAmount = "+callAmount); sb.append("\n");
		sb.append("gameButtons = "+gameButtons); sb.append("\n");
		sb.append("----\n");
	}
}
