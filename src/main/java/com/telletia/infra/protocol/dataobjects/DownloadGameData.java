/*
 * Reads a game offer from five required keys under the prefix: the application and game ids, a
 * notify flag, a download link and a description. It prints them in that order after the base
 * header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Another game offered for download.
 */
public class DownloadGameData extends DataObject
{
	public String applicationId;
	public String gameId;
	public boolean notifyAnyway;
	public String downloadLink;
	public String description;
	/**
	 * The constructor does not set this field, so it starts false, and toString does not print it.
	 */
	public boolean isExists;

	public DownloadGameData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		applicationId = st.getKeyString(pref + "ApplicationId", true);
		gameId = st.getKeyString(pref + "GameId", true);
		notifyAnyway = st.getKeyBoolean(pref + "NotifyAnyway", true);
		downloadLink = st.getKeyString(pref + "DownloadLink", true);
		description = st.getKeyString(pref + "Description", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("applicationId = " + applicationId);
		sb.append("\n");
		sb.append("gameId = " + gameId);
		sb.append("\n");
		sb.append("notifyAnyway = " + notifyAnyway);
		sb.append("\n");
		sb.append("downloadLink = " + downloadLink);
		sb.append("\n");
		sb.append("description = " + description);
		sb.append("\n");
	}
}
