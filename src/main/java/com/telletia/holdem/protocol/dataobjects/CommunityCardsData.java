/*
 * Reads the shared board cards as an int array: first a count key, then one int key per card.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

/**
 * Describes the relevante information for community cards activity
 */
public class CommunityCardsData extends DataObject {

	public int[] communityCards;
	
	public CommunityCardsData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		String key = prefix+"CommunityCards";
		// With prefix "T." this reads "T.CommunityCards.~Count", then "T.CommunityCards0",
		// "T.CommunityCards1" and so on. A count of 0 yields an empty array.
		int c = st.getKeyInt(key+"."+"~Count", true);
		communityCards = new int[c];
		for(int i=0;i<communityCards.length;i++)
		{
			communityCards[i] = st.getKeyInt(key+i, true);
		}		
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		printIntArray(sb, "communityCards", communityCards);
		sb.append("----\n");
	}
}
