/*
 * Supplies the button parsing for ServerErrorGenData by filling its inherited buttons array with
 * ButtonData items; every other field is left to the base class.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;

public class ServerErrorData extends ServerErrorGenData
{
	public ServerErrorData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);
	}

	protected void parseButtons(StringProtocol st, String pref) throws Exception
	{
		String pref_buttons = pref + "Buttons";
		// With pref "Err.", the count comes from "Err.Buttons.~Count" and the items from
		// "Err.Buttons0.", "Err.Buttons1." and so on.
		int count = st.getKeyInt(pref_buttons + "." + "~Count", true);
		
		buttons = new ButtonData[count];
		for (int i = 0 ; i < buttons.length ; i++)
		{
			buttons[i] = new ButtonData(st, pref_buttons + i + ".", null);
		}
	}
}
