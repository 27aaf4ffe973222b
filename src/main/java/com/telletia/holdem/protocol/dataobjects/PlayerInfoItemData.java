/*
 * Describes one entry in a player list: profile fields, an action status, an online status and
 * optional redirect details, parsed from StringProtocol keys under one prefix. A separate
 * constructor makes a stub entry that carries only an empty id and the isStub flag, with no parsed
 * data. toString writes the parsed fields to a text buffer.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerInfoItemData extends DataObject {
	/**
	 * There are three separate code sets: buddy actions 0 to 5, online status 1 to 3, and action
	 * status 0 to 3. actionStatus and onlineStatus keep the raw parsed integers.
	 */
	public static final int BUDDY_ACTION_MORE      = 0;
	public static final int BUDDY_ACTION_JOIN      = 1;
	public static final int BUDDY_ACTION_REMOVE    = 2;
	public static final int BUDDY_ACTION_ACCEPT    = 3;
	public static final int BUDDY_ACTION_REJECT    = 4;
	public static final int BUDDY_ACTION_ADD       = 5;

	public static final int ONLINE_STATUS_OFFLINE  = 1;
	public static final int ONLINE_STATUS_ONLINE   = 2;
	public static final int ONLINE_STATUS_PLAYING  = 3;

	public static final int ACTION_STATUS_NONE     = 0;    
	public static final int ACTION_STATUS_FRIEND   = 1;
	public static final int ACTION_STATUS_PENDING  = 2;
	public static final int ACTION_STATUS_ADD      = 3;

	
	public String name;
	public String id;
	public String imageUrl;
	public int rank;
	public AchievementData lastAchievement;
	public String date;
	public int actionStatus;
	public String description;
	public long balance;
	public int onlineStatus;
	public String gameServerDisplayName;
	public  String redirectMessage;
	public String redirectAddress;
	public int redirectPort;
	
	public boolean isStub;

	/**
	 * Skips all parsing. Apart from isStub and id set to "", fields keep the Java defaults of
	 * null, 0 and false, so onlineStatus and redirectPort are 0 here rather than the -1 fallback
	 * used when parsing.
	 */
	public  PlayerInfoItemData(boolean isStub) {
		this.isStub = isStub;
		id = "";
	}
	
	public PlayerInfoItemData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		name = st.getKeyString(data+"Name", true);
		id = st.getKeyString(data+"Id", true);
		imageUrl = st.getKeyString(data+"ImageUrl", true);
		rank = st.getKeyInt(data+"Rank", true);
		if(st.containsKey(data+"LastAchievement.Url"))
			lastAchievement = new AchievementData(st, data+"LastAchievement.", null);
		date = st.getKeyString(data+"Date", true);
		actionStatus = st.getKeyInt(data+"ActionStatus", true);
		
		// From here on, keys are read with false and, where a third argument is given, that value
		// as the fallback: "" for Description, 0 for Balance and -1 for OnlineStatus.
		// GameServerDisplayName and RedirectMessage pass no fallback.
		description = st.getKeyString(data+"Description", false,"");
		balance = st.getKeyLong(data+"Balance", false,0L);
		onlineStatus = st.getKeyInt(data+"OnlineStatus", false,-1);
		gameServerDisplayName = st.getKeyString(data+"GameServerDisplayName", false);
		
		redirectMessage = st.getKeyString(data+"RedirectMessage", false);
		
		// The redirect fields use the plain suffixes "Address" and "Port" rather than names
		// starting with Redirect, and Port falls back to -1.
		redirectAddress = st.getKeyString(data+"Address", false);
		redirectPort = st.getKeyInt(data+"Port", false,-1);
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);

		// id is printed as accountId, while redirectAddress and redirectPort are printed as
		// address and port.
		sb.append("accountId = " + id);sb.append("\n");
		sb.append("name = " + name);sb.append("\n");
		sb.append("imageUrl = " + imageUrl);sb.append("\n");
		sb.append("date = " + date);sb.append("\n");
		sb.append("rank = " + rank);sb.append("\n");
		
		sb.append("lastAchievement = " + lastAchievement);sb.append("\n");
		if(lastAchievement != null)
			lastAchievement.toString(sb);
		sb.append("actionStatus = " + actionStatus);sb.append("\n");
		
		sb.append("description = " + description);sb.append("\n");
		sb.append("balance = " + balance);sb.append("\n");
		sb.append("onlineStatus = " + onlineStatus);sb.append("\n");
		
		sb.append("redirectMessage = " + redirectMessage);sb.append("\n");
		sb.append("address = " + redirectAddress);sb.append("\n");
		sb.append("port = " + redirectPort);sb.append("\n");
		
		sb.append("----\n");
	}

}
