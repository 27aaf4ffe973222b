/*
 * Server popup data that fills the inherited buttons array with ButtonData items and defines popup
 * type codes; TourPopupData extends it with tournament fields.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.ServerPopupGenData;

public class ServerPopupData extends ServerPopupGenData
{
	public static final int POPUP_TYPE_SIT_GO			= 100;
	public static final int POPUP_TYPE_SHOOTOUT			= 101;
	public static final int POPUP_TYPE_PLATINUM			= 102;
	/**
	 * Unlike the other type codes, which run from 100 to 102, this one is 10.
	 */
	public static final int POPUP_TYPE_ZONG				= 10; // 0x0A
	
	public ServerPopupData(StringProtocol st, String pref,EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);
	}

	protected void parseButtons(StringProtocol st, String pref) throws Exception
	{
		String pref_buttons = pref + "Buttons";
		// The key layout matches the error buttons: the count is under Buttons.~Count and the
		// items under Buttons0., Buttons1. and so on.
		int count = st.getKeyInt(pref_buttons + "." + "~Count", true);
		
		buttons = new ButtonData[count];
		for (int i = 0 ; i < buttons.length ; i++)
			buttons[i] = new ButtonData(st, pref_buttons + i + ".", null);
	}
}
