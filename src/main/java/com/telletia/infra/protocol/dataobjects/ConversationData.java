/*
 * Holds one conversation entry, either parsed from a message, where every key is required, or
 * built locally from a buddy's id, picture and name.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The head of a conversation with a buddy.
 */
public class ConversationData extends DataObject
{
	public boolean isNew;
	public String buddyId;
	public String imageUrl;
	public String screenName;
	public long lastMessageTime;
	public String messageText;

	/**
	 * Builds an entry locally, with no message behind it. isNew stays false, lastMessageTime stays
	 * 0, and messageText stays null until set.
	 */
	public ConversationData(String buddyId, String imageUrl, String screenName)
	{
		// The cast picks the superclass constructor that takes only the enum wrapper.
		super((EnumWrapperGen) null);
		this.buddyId = buddyId;
		this.imageUrl = imageUrl;
		this.screenName = screenName;
	}

	public ConversationData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		isNew = st.getKeyBoolean(pref + "IsNew", true);
		buddyId = st.getKeyString(pref + "BuddyId", true);
		imageUrl = st.getKeyString(pref + "ImageUrl", true);
		screenName = st.getKeyString(pref + "ScreenName", true);
		lastMessageTime = st.getKeyLong(pref + "LastMessageTime", true);
		messageText = st.getKeyString(pref + "MessageText", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("isNew = " + isNew);
		sb.append("\n");
		sb.append("buddyId = " + buddyId);
		sb.append("\n");
		sb.append("imageUrl = " + imageUrl);
		sb.append("\n");
		sb.append("screenName = " + screenName);
		sb.append("\n");
		sb.append("lastMessageTime = " + lastMessageTime);
		sb.append("\n");
		sb.append("messageText = " + messageText);
		sb.append("\n");
	}
}
