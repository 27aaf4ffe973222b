/*
 * Decodes a full table snapshot: name and id, counted arrays of seat bets, players, pot amounts
 * and community cards, and then the dealer, game flag, formatted blinds, screen type, category and
 * tournament round. toString appends these after the base output for logging.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.AppGenUtils;

public class TableData extends DataObject
{
	public static final int GAME_SCREEN_CASH	= 1;
	public static final int GAME_SCREEN_SIT_N_GO = 2;
	public static final int GAME_SCREEN_SHOOTOUT = 3;
	public static final int GAME_SCREEN_PLATINUM = 4;
	
	public String name;
	public String id;
	public SeatBetData[] seatsBet;
	public PlayerData[] players;
	public long[] pots;
	public int[] communityCards;
	public int dealerIndex;
	public boolean isGame;
	public String tableSmallBlind;
	public String tableBigBlind;
	public int screenType;
	public int tableCategory;
	public int tourRound;
	
	public TableData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		name = st.getKeyString(pref + "Name", true);
		id = st.getKeyString(pref + "Id", true);

		String pref_seatsBet = pref + "SeatsBet";
		int count = st.getKeyInt(pref_seatsBet + "." + "~Count", true);
		seatsBet = new SeatBetData[count];
		for (int i = 0 ; i < seatsBet.length ; i++)
		{
			seatsBet[i] = new SeatBetData(st, pref_seatsBet + i + ".", null);
		}
	
		String pref_players = pref + "Players";
		count = st.getKeyInt(pref_players + "." + "~Count", true);
		players = new PlayerData[count];
		for (int i = 0 ; i < players.length ; i++)
		{
			players[i] = new PlayerData(st, pref_players + i + ".", null);
		}
	
		// Pots and community cards are scalar lists, so their item keys have no trailing dot. With
		// pref "T.", the count is at "T.Pots.~Count" and the pots at "T.Pots0", "T.Pots1" and so
		// on.
		String pref_pots = pref + "Pots";
		count = st.getKeyInt(pref_pots + "." + "~Count", true);
		// Pot amounts are longs, like SeatBetData amounts, while card values are ints.
		pots = new long[count];
		for (int i = 0 ; i < pots.length ; i++)
		{
			pots[i] = st.getKeyLong(pref_pots + i, true);
		}
	
		String pref_CCs = pref + "CommunityCards";
		count = st.getKeyInt(pref_CCs + "." + "~Count", true);
		
		communityCards = new int[count];
		for (int i = 0 ; i < communityCards.length ; i++)
		{
			communityCards[i] = st.getKeyInt(pref_CCs + i, true);
		}
	
		// Unlike most reads here, this one passes false with a fallback of -1, so code using
		// dealerIndex should expect -1.
		dealerIndex = st.getKeyInt(pref + "DealerIndex", false, -1);
		isGame = st.getKeyBoolean(pref + "IsGame" , true);
		// The blinds are kept as display strings from AppGenUtils.getShortNumberString, not as
		// numbers.
		tableSmallBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "TableSmallBlind" , true));
		tableBigBlind = AppGenUtils.getShortNumberString(st.getKeyInt(pref + "TableBigBlind" , true));
		screenType = st.getKeyInt(pref + "ScreenType" , true);
		tableCategory = st.getKeyInt(pref + "TableCategory" , true);		
		// TourRound passes Integer.MIN_VALUE as its fallback, a value distinct from any round
		// count such as 0.
		tourRound = st.getKeyInt(pref + "TourRound" , false, Integer.MIN_VALUE);
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("tableId = " + id);
		sb.append("\n");
		
		printObjectArray(sb, "seats", seatsBet);
		printObjectArray(sb, "players", players);
		printLongArray(sb,"pots",pots);
		printIntArray(sb, "communityCards", communityCards);
		
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		sb.append("isGame = " + isGame);
		sb.append("\n");
		sb.append("tableSmallBlind = " + tableSmallBlind);
		sb.append("\n");
		sb.append("tableBigBlind = " + tableBigBlind);
		sb.append("\n");
		
		sb.append("tableCategory = " + tableCategory);
		sb.append("\n");
		
		sb.append("tourRound = " + tourRound);
		sb.append("\n");
		
		sb.append("----\n");
	}
}
