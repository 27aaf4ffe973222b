package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The list of conversations with the count of new ones.
 */
public class ConversationsObjectList extends DataObjectList
{
	public int newConversation;

	public ConversationsObjectList(StringProtocol st, EnumWrapperGen ew) throws Exception
	{
		super(st, ew);

		newConversation = st.getKeyInt("NewConversations", false, 0);
	}
}
