/*
 * Reads the messages of a conversation as a plain list. The DataObjectList constructor takes the
 * count and optional title under the default prefix.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The messages of one conversation.
 */
public class ConversationMessagesObjectList extends DataObjectList
{
	public ConversationMessagesObjectList(StringProtocol st, EnumWrapperGen ew) throws Exception
	{
		super(st, ew);
	}
}
