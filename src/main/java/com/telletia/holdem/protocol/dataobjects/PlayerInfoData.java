/*
 * Holds profile data for one player, parsed from StringProtocol keys under one prefix: id, name,
 * image, balance, rank, a status code and up to two achievement records. toString dumps every
 * field as text.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerInfoData extends DataObject {
	/**
	 * Status codes run from 1 to 3. The parsed status field holds whatever integer the Status key
	 * carries, without checking it against these values.
	 */
	public static final int PLYER_STATUS_NONE = 1;
	public static final int PLYER_STATUS_ADD = 2;
	public static final int PLYER_STATUS_PENDING = 3;
	
	public String id;	
	public String name;
	public String imageUrl;
	public long balance;
	public int rank;
	public int status;
	
	public AchievementData lastAchievement;
	public AchievementData clientLoginSource;

	public PlayerInfoData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		id = st.getKeyString(data+"Id", true);
		name = st.getKeyString(data+"Name", true);
		imageUrl = st.getKeyString(data+"ImageUrl", true);
		balance = st.getKeyLong(data+"Balance", true);
		rank = st.getKeyInt(data+"Rank", true);
		status = st.getKeyInt(data+"Status", true);
		// Each achievement is parsed only if its Url key exists under the prefix, such as
		// "P.LastAchievement.Url". It receives the sub-prefix and a null enum wrapper, and the
		// field stays null otherwise.
		if(st.containsKey(data+"LastAchievement.Url"))
			lastAchievement = new AchievementData(st, data+"LastAchievement.", null);
		if(st.containsKey(data+"ClientLoginSource.Url"))
			clientLoginSource = new AchievementData(st, data+"ClientLoginSource.", null);
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);

		// The id field is printed under the label accountId.
		sb.append("accountId = " + id);sb.append("\n");
		sb.append("name = " + name);sb.append("\n");
		sb.append("imageUrl = " + imageUrl);sb.append("\n");
		sb.append("balance = " + balance);sb.append("\n");
		sb.append("rank = " + rank);sb.append("\n");
		sb.append("status = " + status);sb.append("\n");
		sb.append("lastAchievement = " + lastAchievement);sb.append("\n");
		if(lastAchievement != null)
			lastAchievement.toString(sb);
		sb.append("clientLoginSource = " + clientLoginSource);sb.append("\n");
		if(clientLoginSource != null)
			clientLoginSource.toString(sb);
		
		sb.append("----\n");
	}

}
