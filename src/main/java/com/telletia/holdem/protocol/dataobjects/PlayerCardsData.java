/*
 * Pairs a seat with an array of integer card values, either parsed from prefixed keys or set
 * directly, and prints both in its text dump.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerCardsData extends DataObject {
	public PlayerAtSeatData playerAtSeat;
	public int[] cards;
	
	public PlayerCardsData(PlayerAtSeatData playerAtSeat, int[] cards) {
		super();
		this.playerAtSeat = playerAtSeat;
		this.cards = cards;
	}

	public PlayerCardsData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		playerAtSeat = new PlayerAtSeatData(st, data+"PlayerAtSeat.", null);
		
		// Cards are stored as a count key followed by indexed keys. With data "P.", a count of 2
		// at "P.Cards.~Count" leads to reads of "P.Cards0" and "P.Cards1", kept in that order.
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
		printIntArray(sb, "cards", cards);
		
		sb.append("----\n");
	}

}
