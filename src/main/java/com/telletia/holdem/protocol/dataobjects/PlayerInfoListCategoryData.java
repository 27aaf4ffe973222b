/*
 * Decodes one category of a player list from key/value protocol data: a title, category and list
 * codes, the paging values totalCount and startIndex, and then a counted array of
 * PlayerInfoItemData items. toString appends these values after the base class output for logging,
 * ending with a ---- separator.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

import java.util.Vector;

public class PlayerInfoListCategoryData extends DataObject
{
	public static final int LIST_CODE_TOURNAMENT	= 3;
	public static final int LIST_CODE_PLATINUM		= 4;
	public static final int LIST_CODE_VIP			= 5;
	public static final int CATEGORY_BUDDIES		= 1;
	public static final int CATEGORY_HALL_OF_FAME	= 2;
	
	public String title;
	public int category;
	public int listCode;
	
	public int totalCount;
	public int startIndex;
	
	public PlayerInfoItemData[] players;
	
	public Vector<PlayerInfoItemData> playersVec;
	
	public PlayerInfoListCategoryData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);
		
		title = st.getKeyString(pref + "Title", true);
		category = st.getKeyInt(pref + "Category", true);
		listCode = st.getKeyInt(pref + "ListCode", true);
		totalCount = st.getKeyInt(pref + "TotalCount", true);
		startIndex = st.getKeyInt(pref + "StartIndex", true);
		
		String pref_players = pref + "Players";
		// The count key has a dot before ~Count, but the item prefixes put the index right after
		// Players. With pref "List.", the count is read from "List.Players.~Count" and the items
		// from "List.Players0.", "List.Players1." and so on.
		int count = st.getKeyInt(pref_players + "." + "~Count", true);
		
		// A count of 0 gives an empty array, not null.
		players = new PlayerInfoItemData[count];
		for (int i = 0 ; i < players.length ; i++)
		{
			players[i] = new PlayerInfoItemData(st, pref_players + i + ".", null);
		}
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		
		sb.append("title = " + title);
		sb.append("\n");
		sb.append("category = " + category);
		sb.append("\n");
		sb.append("listCode = " + listCode);
		sb.append("\n");
		
		sb.append("totalCount = " + totalCount);
		sb.append("\n");
		sb.append("startIndex = " + startIndex);
		sb.append("\n");
		
		printObjectArray(sb, "buddies", players);
		
		sb.append("----\n");
	}
}
