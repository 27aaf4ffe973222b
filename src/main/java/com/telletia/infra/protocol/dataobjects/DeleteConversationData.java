/*
 * Reads one required string, the buddy id under the prefix plus BuddyId, and adds it to the debug
 * dump after the base header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The buddy whose conversation was deleted.
 */
public class DeleteConversationData extends DataObject
{
	public String buddyId;

	public DeleteConversationData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		buddyId = st.getKeyString(pref + "BuddyId", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("buddyId = " + buddyId);
		sb.append("\n");
	}
}
