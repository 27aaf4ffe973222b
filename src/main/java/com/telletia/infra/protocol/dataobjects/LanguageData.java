/*
 * Reads one language as a required id and name under the prefix, e.g. prefix "Lang0." gives keys
 * "Lang0.Id" and "Lang0.Name". Both are added to the debug dump.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A language the server offers.
 */
public class LanguageData extends DataObject
{
	public int id;
	public String name;

	public LanguageData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		id = st.getKeyInt(pref + "Id", true);
		name = st.getKeyString(pref + "Name", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("name = " + name);
		sb.append("\n");
	}
}
