/*
 * Reads the pot amounts as a long array, using a count key followed by one key per pot, the same
 * layout as the card list.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for community pot activity
 */
public class CommunityPotsData extends DataObject {

	public long[] pots;
	
	public CommunityPotsData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		String key = prefix+"Pots";
		// For three pots, the keys read after the prefix are "Pots.~Count", then "Pots0", "Pots1"
		// and "Pots2".
		int c = st.getKeyInt(key+"."+"~Count", true);
		pots = new long[c];
		for(int i=0;i<pots.length;i++)
		{
			pots[i] = st.getKeyLong(key+i, true);
		}
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		printLongArray(sb, "pots", pots);
		sb.append("----\n");
	}
}
