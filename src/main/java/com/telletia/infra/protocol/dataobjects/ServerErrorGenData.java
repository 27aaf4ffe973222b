/*
 * Parses a server error reply: title, message, optional url, an error code and a list of buttons,
 * then extra data that depends on the code. Registration errors carry an array of invalid field
 * numbers, and Redirect errors carry an address and a port. For other codes those fields keep
 * their defaults. Each button is parsed as a ButtonGenData from its own indexed sub-prefix.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.utils.AppGenUtils;

public abstract class ServerErrorGenData extends DataObject
{
    public static final int INVALID_FIELD_SCREEN_NAME = 1;
    public static final int INVALID_FIELD_PASSWORD = 2;
    public static final int INVALID_FIELD_EMAIL = 3;
    public static final int INVALID_FIELD_GENDER = 4;
    public static final int INVALID_FIELD_COUNTRY = 5;
	public ErrorCodes code;
	public String title;
	public String message;
	public String url;
	public ButtonGenData[] buttons;
	public int[] invalidFields;
	public String redirectAddress;
	public int redirectPort;
	
	public static enum ErrorCodes
	{
	    Registration, General, Login, ReLogin, UnSupported, OtherClientLogin, FacebookLogin, ValidateFacebook, Redirect, UnknownApplicationError
	}
	
	public ServerErrorGenData(StringProtocol protocol, String prefix, EnumWrapperGen enumWrapper) throws Exception
	{
		super(protocol, prefix, enumWrapper);
        
        String key = null;
		
		key = prefix + "Title";
		title = protocol.getKeyString(key, false);
		title = AppGenUtils.parseNewLine(title);
		
		key = prefix + "Message";
		message = protocol.getKeyString(key, true);
		message = AppGenUtils.parseNewLine(message);
		
		key = prefix + "Url";
		url = protocol.getKeyString(key, false);
		
		key = prefix + "~Code";
		// An unknown code name is not caught here, unlike button action names: Enum.valueOf throws
		// IllegalArgumentException and construction fails.
		code = ErrorCodes.valueOf(protocol.getKeyString(key, true));
		
		parseButtons(protocol, prefix);
		
		if (code == ErrorCodes.Registration)
		{
		    key = prefix + "InvalidFields";
            // The count key is <prefix>InvalidFields.~Count, read with 0 as its third argument.
            // Entries are <prefix>InvalidFields0, <prefix>InvalidFields1 and so on, with no dot
            // before the index. A count of 0 gives an empty array, not null.
            int invalidFieldsCount = protocol.getKeyInt(key + "." + "~Count", false, 0);
            invalidFields = new int[invalidFieldsCount];
            
            for (int i = 0; i < invalidFields.length; i++)
            {
                invalidFields[i] = protocol.getKeyInt(key + i, true);
            }
		}
		else if (code == ErrorCodes.Redirect)
		{
		    key = prefix + "Address";
            redirectAddress = protocol.getKeyString(key, false);
            key = prefix + "Port";
            // For every code other than Redirect, redirectPort stays 0 and redirectAddress stays
            // null.
            redirectPort = protocol.getKeyInt(key, false);
		}
	}

	/**
	 * Reads <prefix>Buttons.~Count, then builds button i from the sub-prefix <prefix>Buttons<i>.
	 * With prefix "E.", the first button's label is read from "E.Buttons0.Text". Each button gets
	 * a null enumWrapper, and because this method is protected, a subclass may override how
	 * buttons are read.
	 */
	protected void parseButtons(StringProtocol protocol, String prefix) throws Exception
    {
        String key = null;
          
        key = prefix + "Buttons";
        int count = protocol.getKeyInt(key + "." + "~Count", true);
        buttons = new ButtonGenData[count];
        
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i] = new ButtonGenData(protocol, key + i + ".", null);
        }
    }
	
	@Override
	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		
		sb.append("code = " + code);
		sb.append("\n");
		sb.append("title = " + title);
		sb.append("\n");
		sb.append("message = " + message);
		sb.append("\n");
		sb.append("url = " + url);
		sb.append("\n");
		printObjectArray(sb, "buttons", buttons);
		// invalidFields is null unless the code was Registration, and it is passed to
		// printIntArray as is.
		printIntArray(sb, "invalidFields", invalidFields);
		sb.append("redirectAddress = " + redirectAddress);
		sb.append("\n");
		sb.append("redirectPort = " + redirectPort);
		sb.append("\n");
		sb.append("----\n");
	}
}
