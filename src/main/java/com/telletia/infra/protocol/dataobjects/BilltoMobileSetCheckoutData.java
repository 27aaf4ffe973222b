/*
 * Reads a checkout from keys under the prefix. StartUrl is required; BackUrl is optional and stays
 * null when the message has none.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The pages of a bill-to-mobile checkout.
 */
public class BilltoMobileSetCheckoutData extends DataObject
{
	public String startUrl;
	public String backUrl;

	public BilltoMobileSetCheckoutData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		startUrl = st.getKeyString(pref + "StartUrl", true);
		backUrl = st.getKeyString(pref + "BackUrl", false);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("startUrl = " + startUrl);
		sb.append("\n");
		sb.append("backUrl = " + backUrl);
		sb.append("\n");
	}
}
