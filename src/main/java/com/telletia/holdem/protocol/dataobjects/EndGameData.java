/*
 * Collects the results at the end of a hand as two arrays of nested objects, player hands and
 * wins. Each list is introduced by its own count key.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for end game activity
 */
public class EndGameData extends DataObject {

	public PlayerHandData[] hands;
	public WinsData[] wins;
	
	public EndGameData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		String key = prefix+"Hands";
		int c = st.getKeyInt(key+"."+"~Count", true);
		hands = new PlayerHandData[c];
		for(int i=0;i<hands.length;i++)
		{
			// Each element gets its own prefix ending in a dot, so the first hand's keys start
			// with the prefix plus "Hands0.". Elements get a null enum wrapper.
			hands[i] = new PlayerHandData(st, key+i+".",null);
		}
		
		key = prefix+"Wins";
		c = st.getKeyInt(key+"."+"~Count", true);
		wins = new WinsData[c];
		for(int i=0;i<wins.length;i++)
		{
			wins[i] = new WinsData(st, key+i+".",null);
		}
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		printObjectArray(sb, "hands", hands);
		printObjectArray(sb, "winPots", wins);
		sb.append("----\n");
	}
}
