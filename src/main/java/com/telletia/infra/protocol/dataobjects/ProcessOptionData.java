/*
 * Reads a registration step from keys under the prefix. The process number, text and status are
 * required; the bonus and like url are read with the flag false. All five are printed after the
 * base header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A step of the registration process with its state and bonus.
 */
public class ProcessOptionData extends DataObject
{
	public int process;
	public String text;
	public int status;
	public String bonus;
	public String likeUrl;

	public ProcessOptionData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		process = st.getKeyInt(pref + "Process", true);
		text = st.getKeyString(pref + "Text", true);
		status = st.getKeyInt(pref + "Status", true);
		// Read with the flag false, the same way a list's optional title is read.
		bonus = st.getKeyString(pref + "Bonus", false);
		likeUrl = st.getKeyString(pref + "LikeUrl", false);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("process = " + process);
		sb.append("\n");
		sb.append("text = " + text);
		sb.append("\n");
		sb.append("status = " + status);
		sb.append("\n");
		sb.append("bonus = " + bonus);
		sb.append("\n");
		sb.append("likeUrl = " + likeUrl);
		sb.append("\n");
	}
}
