/*
 * Holds one country as an id and a name, read as required keys built from the prefix plus Id and
 * Name, and adds both to the debug dump after the base header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A country of the registration form.
 */
public class CountryData extends DataObject
{
	public int id;
	public String name;

	/**
	 * Builds an entry that is not read from a message: it has no wrapper, id 0 and an empty name.
	 */
	public CountryData()
	{
		super((EnumWrapperGen) null);
		name = "";
	}

	public CountryData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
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
