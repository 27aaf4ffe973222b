/*
 * Reads an achievement from keys under the prefix. The URL is required; the description is
 * optional and stays null when absent, as it also does in toString.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * An achievement's picture URL and description.
 */
public class AchievementData extends DataObject
{
	public String url;
	public String description;

	public AchievementData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		url = st.getKeyString(pref + "Url", true);
		description = st.getKeyString(pref + "Description", false);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("url = " + url);
		sb.append("\n");
		sb.append("description = " + description);
		sb.append("\n");
	}
}
