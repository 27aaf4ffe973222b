package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The server's verdict on in-app purchases: the notification ids to confirm to the store.
 */
public class GoogleInAppVerifyData extends DataObject
{
	public String[] notifyIds;

	public GoogleInAppVerifyData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		notifyIds = st.getKeyStringArray(pref + "NotifyIds", false);
	}
}
