/*
 * Carries the server's answer to a game permission check. It holds a permission code and, unless
 * access is plainly permitted, a dialog title, subtitle, text and buttons. Each text passes
 * through AppGenUtils.parseNewLine before it is stored.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.AppGenUtils;

/**
 * 
 * Describes the relevante information for permissions activity
 */
public class GamePermissionData extends DataObject {
	/**
	 * Request action codes; this class does not read them itself.
	 */
	public final static int REQEUST_ACTION_CHECK = 0;
	public final static int REQEUST_ACTION_BUY = 1;

	public final static int RESPONSE_PERMISSION_PERMIT = 0;
	public final static int RESPONSE_PERMISSION_NEED_TICKET = 1;
	public final static int RESPONSE_PERMISSION_NEED_DIAMONDS = 2;
	public final static int RESPONSE_PERMISSION_NO_PERMIT = 3;
	public final static int RESPONSE_PERMISSION_PERMIT_WITH_MESSAGE = 4;
	
	public int permission;
	public String title;
	public String subtitle;
	
	public String text;
	public ButtonData[] buttons;
		
	public GamePermissionData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		permission = st.getKeyInt(prefix+"Permission", true);
		// On RESPONSE_PERMISSION_PERMIT the remaining keys are not read. Title, subtitle, text and
		// buttons then stay null, so callers must check permission before using them.
		if (permission==RESPONSE_PERMISSION_PERMIT) return;
		
		text = st.getKeyString(prefix+"Text", true);
		text = AppGenUtils.parseNewLine(text);
		
		title = st.getKeyString(prefix+"Title", true);
		title = AppGenUtils.parseNewLine(title);
		
		subtitle = st.getKeyString(prefix+"Subtitle", false);
		subtitle = AppGenUtils.parseNewLine(subtitle);
		
		String key = prefix+"Buttons";
		// Buttons are nested ButtonData objects under the prefix plus "Buttons0.", "Buttons1." and
		// so on. toString prints none of them.
		int c = st.getKeyInt(key+"."+"~Count", true);
		buttons = new ButtonData[c];
		for(int i=0;i<buttons.length;i++)
		{
			buttons[i] = new ButtonData(st, key+i+".", null);
		}
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("title = "+title); sb.append("\n");
		sb.append("subtitle = "+subtitle); sb.append("\n");
		sb.append("text = "+text); sb.append("\n");
		sb.append("permission = "+permission); sb.append("\n");
		sb.append("----\n");
	}
	
	

}
