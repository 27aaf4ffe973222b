/*
 * Holds either a parsed message, with its time of day precomputed in hourStr, or a day separator
 * that carries only a formatted date.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

import java.text.DateFormat;
import java.util.Date;

/**
 * A message of a conversation; one made from a date alone is the day separator of the list.
 */
public class ConversationMessageData extends DataObject
{
	public String senderId;
	public long messageTime;
	public String messageText;
	public int newConversations;
	public String buddyId;
	public String hourStr;
	public String date;

	public ConversationMessageData(Date day)
	{
		super((EnumWrapperGen) null);
		// Long date style in the default locale and time zone; every message field stays unset.
		date = DateFormat.getDateInstance(DateFormat.LONG).format(day);
	}

	public ConversationMessageData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		senderId = st.getKeyString(pref + "SenderId", true);
		messageTime = st.getKeyLong(pref + "MessageTime", true);
		// messageTime is taken as epoch milliseconds and formatted as a short local time.
		hourStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(messageTime));
		messageText = st.getKeyString(pref + "MessageText", true);
		buddyId = st.getKeyString(pref + "BuddyId", false);
		// -1 marks a message that carried no NewConversations count; BuddyId is likewise optional
		// and stays null when absent.
		newConversations = st.getKeyInt(pref + "NewConversations", false, -1);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("senderId = " + senderId + "\nmessageTime = " + messageTime + "\nmessageText = " + messageText + "\n");
	}
}
