/*
 * Carries the full view of one seated player: seat, name, balance, in-game flag, cards, image and
 * goods URLs, rank, optional achievement records and a hand description, all read from one
 * StringProtocol key prefix. The seat and both achievements are parsed by their own classes under
 * sub-prefixes. toString writes every field and descends into whichever nested objects are
 * present.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerData extends DataObject {
	public PlayerAtSeatData playerAtSeat;
	public String name;
	public long balance;
	public boolean inGame;
	
	public int[] cards;

	public String goodsUrl;
	
	public String imageUrl;
	public int rank;
	public AchievementData lastAchievement;
	public AchievementData clientLoginSource;
		
	public String handDesc;
	
	public PlayerData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);

		playerAtSeat = new PlayerAtSeatData(st, data+"PlayerAtSeat.", null);
		
		name = st.getKeyString(data+"Name", true);
		balance = st.getKeyLong(data+"Balance", true);
		inGame = st.getKeyBoolean(data+"InGame", true);
		
		// Uses the same count-then-index layout as PlayerCardsData: "P.Cards.~Count", then
		// "P.Cards0", "P.Cards1" and so on.
		String key = data+"Cards";
		int c = st.getKeyInt(key+"."+"~Count", true);
		cards = new int[c];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = st.getKeyInt(key+i, true);
		}		
		
		// GoodsUrl, and later HandDesc, are read with false, unlike the other scalar keys here.
		goodsUrl = st.getKeyString(data+"GoodsUrl", false);
		imageUrl = st.getKeyString(data+"ImageUrl", true);
		rank = st.getKeyInt(data+"Rank", true);
		// An achievement is parsed only when its Url key exists. Otherwise the field stays null,
		// and toString prints just "null" for it.
		if(st.containsKey(data+"LastAchievement.Url"))
			lastAchievement = new AchievementData(st, data+"LastAchievement.", null);
		if(st.containsKey(data+"ClientLoginSource.Url"))
			clientLoginSource = new AchievementData(st, data+"ClientLoginSource.", null);
		
		handDesc = st.getKeyString(data+"HandDesc", false);
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);

		sb.append("playerAtSeat = " + playerAtSeat);sb.append("\n");playerAtSeat.toString(sb);
		sb.append("name = " + name);sb.append("\n");
		sb.append("balance = " + balance);sb.append("\n");
		sb.append("inGame = " + inGame);sb.append("\n");

		printIntArray(sb, "cards", cards);
		
		sb.append("goodsUrl = " + goodsUrl);sb.append("\n");
		sb.append("imageUrl = " + imageUrl);sb.append("\n");
		sb.append("rank = " + rank);sb.append("\n");
		sb.append("lastAchievement = " + lastAchievement);sb.append("\n");
		if(lastAchievement != null) {
			lastAchievement.toString(sb);
		}

		sb.append("clientLoginSource = " + clientLoginSource);sb.append("\n");
		if(clientLoginSource != null)
			clientLoginSource.toString(sb);
		
		sb.append("handDesc = " + handDesc);sb.append("\n");
		
		sb.append("----\n");
	}

}
