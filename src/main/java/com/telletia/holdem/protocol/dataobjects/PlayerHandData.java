/*
 * Holds a seat, a hand description string and the cards of that hand, parsed from prefixed keys
 * and printed as text.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerHandData extends DataObject {
	public PlayerAtSeatData playerAtSeat;
	public String sDescription;
	public int[] cards;
	
	public PlayerHandData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
				
		playerAtSeat = new PlayerAtSeatData(st, data+"PlayerAtSeat.", null);

		// The description is read before the cards, under the suffix "SDescription".
		sDescription = st.getKeyString(data+"SDescription", true);

		// The card count comes from the prefix plus "Cards.~Count". A count of 3 reads "Cards0" to
		// "Cards2" after the prefix into positions 0 to 2.
		String key = data+"Cards";
		int c = st.getKeyInt(key+"."+"~Count", true);
		cards = new int[c];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = st.getKeyInt(key+i, true);
		}		
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);

		sb.append("playerAtSeat = " + playerAtSeat);sb.append("\n");playerAtSeat.toString(sb);
		sb.append("sDescription = " + sDescription);sb.append("\n");
		
		printIntArray(sb, "cards", cards);
		
		sb.append("----\n");
	}

}
