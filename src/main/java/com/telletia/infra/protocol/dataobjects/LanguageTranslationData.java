package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A translation table: every key of the message but its type, and the table's version.
 */
public class LanguageTranslationData extends DataObject
{
	public float version;
	public StringProtocol translation;

	public LanguageTranslationData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		version = st.getKeyFloat(pref + "Version", true);
		translation = new StringProtocol();
		translation.putAll(st);
		translation.remove("~Type");
	}
}
