/*
 * Reads a server-sent popup (type, title, subtitle, text, URL and a list of buttons) from a
 * key-based string protocol message into public fields, with every key built from a prefix the
 * caller gives. The constructor lets the base class read its part first, passes title, subtitle
 * and text through AppGenUtils.parseNewLine, then builds the buttons. toString writes one line per
 * field for logging.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.utils.AppGenUtils;

public abstract class ServerPopupGenData extends DataObject 
{
	//POPUP TYPES
	public static final int POPUP_TYPE_REGULAR 			= 0;
	public static final int POPUP_TYPE_BONUS 			= 1;
	public static final int POPUP_TYPE_PURCHASE			= 2;
	public static final int POPUP_TYPE_BONUS_NO_SOUND 	= 3;
	public static final int POPUP_TYPE_BONUS_SOUND 		= 4;

	public int popupType;
	
	public String title;
	public String subtitle;

	public String text;
	
	public String url;
	
	public ButtonGenData buttons[];
	
	
	/**
	 * Only the Type and Text lookups pass true as the second argument; Title, Subtitle and Url
	 * pass false.
	 */
	public ServerPopupGenData(StringProtocol st , String prefix ,  EnumWrapperGen ew ) throws Exception 
	{
		super(st, prefix, ew);
		
		this.popupType = st.getKeyInt(prefix + "Type", true);
		this.title = st.getKeyString(prefix + "Title", false); 
		this.title = AppGenUtils.parseNewLine(title);

		this.subtitle = st.getKeyString(prefix + "Subtitle", false);
		this.subtitle = AppGenUtils.parseNewLine(subtitle);
		
		this.text = st.getKeyString(prefix + "Text", true); 
		this.text = AppGenUtils.parseNewLine(text);
		
		this.url = st.getKeyString(prefix + "Url", false); 
				
		this.parseButtons(st, prefix);
	}

	protected void parseButtons(StringProtocol st, String prefix) throws Exception
	{
		// Button keys nest under prefix+"Buttons". For prefix "Popup", the count is read from
		// "PopupButtons.~Count", and a count of 2 gives buttons read with the prefixes
		// "PopupButtons0." and "PopupButtons1.". A count of 0 leaves an empty array.
		prefix = prefix + "Buttons";
		int c = st.getKeyInt(prefix + "." + "~Count", true);
		this.buttons = new ButtonGenData[c];
		for (int i = 0; i < this.buttons.length; i++)
		{
			this.buttons[i] = new ButtonGenData(st, prefix + i + ".", null);
		}
	}
	
	public void toString(StringBuffer sb) 
	{
		super.toString(sb);
		sb.append("popupType = " + this.popupType); sb.append("\n");
		sb.append("title = " + this.title); sb.append("\n");
		sb.append("text = " + this.text); sb.append("\n"); 
		sb.append("url = " + this.url); sb.append("\n");
		printObjectArray(sb, "buttons", this.buttons);
		sb.append("----\n");
	}

}
