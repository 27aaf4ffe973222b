/*
 * Decodes the start of a hand: per-seat bets, the players, the dealer index, the table blinds, and
 * the small and big blind actions. Seat bets and players are counted arrays keyed as Name.~Count,
 * with items under Name0., Name1. and so on. The blind amounts are read as ints and stored already
 * formatted by AppGenUtils.getShortNumberString. toString appends all of this after the base
 * output.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.AppGenUtils;

public class StartGameData extends DataObject
{
	public SeatBetData[] seatsBet;
	public PlayerData[] players;
	public int dealerIndex;
	public String tableSmallBlind;
	public String tableBigBlind;
	public PlayerStartActionData smallBlind;
	public PlayerStartActionData bigBlind;
	
	public StartGameData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		String pref_seats = pref + "SeatsBet";
		
		int count = st.getKeyInt(pref_seats + "." + "~Count" , true);
		
		seatsBet = new SeatBetData[count];
		for (int i = 0 ; i < seatsBet.length ; i++)
		{
			seatsBet[i] = new SeatBetData(st, pref_seats + i + ".", null);
		}
		
		// The prefix variable is reused for the players array once the seat bets are read.
		pref_seats = pref + "Players";
		
		count = st.getKeyInt(pref_seats + "." + "~Count" , true);
		// seatsBet may be empty, but players must have at least one entry. The exception always
		// names StartGame.Players.~Count, whatever pref is.
		if (count == 0)
			throw new ProtocolException("StartGame.Players.~Count","the players count is 0");
		
		players = new PlayerData[count];
		for (int i = 0 ; i < players.length ; i++)
		{
			players[i] = new PlayerData(st, pref_seats + i + ".", null);
		}
		
		dealerIndex = st.getKeyInt(pref + "DealerIndex", true);
		tableSmallBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "TableSmallBlind" , true));
		tableBigBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "TableBigBlind" , true));
		
		// Each blind action gets a nested prefix. For example, pref "SG." gives "SG.SmallBlind.",
		// so the flag is read from "SG.SmallBlind.IsAllIn".
		smallBlind = new PlayerStartActionData(st, pref + "SmallBlind.", null);
		bigBlind = new PlayerStartActionData(st, pref + "BigBlind.", null);
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		printObjectArray(sb, "seats", seatsBet);
		printObjectArray(sb, "players", players);
		
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		
		sb.append("tableSmallBlind = " + tableSmallBlind);
		sb.append("\n");
		sb.append("tableBigBlind = " + tableBigBlind);
		sb.append("\n");
		
		sb.append("smallBlind = " + smallBlind);
		sb.append("\n");
		if (smallBlind != null)
			smallBlind.toString(sb);
		
		sb.append("bigBlind = " + bigBlind);
		sb.append("\n");
		if (bigBlind != null)
			bigBlind.toString(sb);
		
		sb.append("----\n");
	}
}
