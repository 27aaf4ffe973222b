/*
 * Reads an avatar choice from the prefix's Id and ImageUrl keys, both required, so a message
 * missing either fails.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * An avatar picture that the player may choose.
 */
public class AvatarData extends DataObject
{
	public int id;
	public String imageUrl;

	public AvatarData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		id = st.getKeyInt(pref + "Id", true);
		imageUrl = st.getKeyString(pref + "ImageUrl", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("imageUrl = " + imageUrl);
		sb.append("\n");
	}
}
