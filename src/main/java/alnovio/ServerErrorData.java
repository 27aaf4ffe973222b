/*
 * Parses a server error into display texts, buttons and code-specific extras. The error code is
 * read first because the switch on it decides which further keys are read. For third-party and
 * Facebook login errors the code is then replaced by a more specific one, so errorCode can differ
 * from the ~Code received. Buttons are always parsed, each built through the client message
 * factory.
 */
package alnovio;

public class ServerErrorData extends GameMessage
{
	public String title;
	public String subtitle;
	public String message;
	public String url;
	
	public ErrorCode errorCode;
	public ButtonInfo[] buttons;
	
	public int[] invalidFieldIndexes;
	
	public String redirectAddress;
	public int redirectPort;
	public int thirdPartyProviderId;
	public String identifier;
	
	
	public ServerErrorData(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		title = message.getString(prefix + "Title", false);
		title = StringUtils.unescapeNewlines(title);
		subtitle = message.getString(prefix + "Subtitle", false);
		subtitle = StringUtils.unescapeNewlines(subtitle);
		this.message = message.getString(prefix + "Message", false);
		
		if(this.message != null)
		{
			this.message = StringUtils.unescapeNewlines(this.message);
		}
		
		url = message.getString(prefix +"Url", false);
		
		String codeStr = null;
		
		// ~Code is required and must match an ErrorCode constant name exactly, including case. Any
		// other value becomes a ProtocolParseException that quotes the value received.
		try{
			codeStr = message.getString(prefix + "~Code", true);
			errorCode = ErrorCode.valueOf(codeStr);
		}
		catch (IllegalArgumentException e) {
			throw new ProtocolParseException(prefix + "~Code", "\"" + codeStr + "\" is NOT a known error code");
		}
		
		parseButtons(message, prefix);
		
		switch(errorCode)
		{
		case Registration:
			String invalidFieldPrefix = prefix + "InvalidFields";
			// A missing ~Count gives an empty array. Each entry is required and is read from a key
			// with no dot after the index, for example prefix + "InvalidFields0".
			invalidFieldIndexes = new int[message.getInt(invalidFieldPrefix + ".~Count", false, 0)];
			for (int i=0; i< invalidFieldIndexes.length; i++)
			{
				invalidFieldIndexes[i] = message.getInt(invalidFieldPrefix + i, true);
			}
			break;
			
		case Redirect:
			redirectAddress = message.getString(prefix + "Address", false);
			redirectPort = message.getInt(prefix + "Port", false);
			break;
			
		case ThirdPartyLogin:
			
			// A missing provider id counts as 3. Provider 1 maps to FacebookLoginError and 3 maps
			// to GoogleLoginError; any other id leaves the code as ThirdPartyLogin.
			thirdPartyProviderId = message.getInt(prefix + "ThirdPartyProviderId", false, 3);
			switch(thirdPartyProviderId)
			{
			case 1:
				errorCode = ErrorCode.FacebookLoginError;
				break;
			
			case 3:
				errorCode = ErrorCode.GoogleLoginError;
				break;
			}
			break;
		// A plain FacebookLogin error is reported as FacebookLoginError, the same as third-party
		// provider 1.
		case FacebookLogin:
			
			errorCode = ErrorCode.FacebookLoginError;
			break;
		}
		
		identifier = message.getString(prefix + "Identifier", false);
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		// thirdPartyProviderId and identifier are not written.
		super.appendTo(sb);
		sb.append("code = " + errorCode);
		sb.append("\n");
		sb.append("title = " + title);
		sb.append("\n");
		sb.append("subtitle = " + subtitle);
		sb.append("\n");
		sb.append("message = " + this.message);
		sb.append("\n");
		sb.append("url = " + url);
		sb.append("\n");
		appendMessageArray(sb, "buttons", buttons);
		appendIntArray(sb, "invalidFields", this.invalidFieldIndexes);
		sb.append("redirectAddress = " + this.redirectAddress);
		sb.append("\n");
		sb.append("redirectPort = " + this.redirectPort);
		sb.append("\n");
		sb.append("----\n");
	}
	
	protected void parseButtons(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		String buttonsPrefix = prefix + "Buttons";
		// Buttons.~Count is required, so an error with no buttons must still send a count of 0.
		// Button i is read from prefix + "Buttons" + i + ".".
		buttons = new ButtonInfo[msg.getInt(buttonsPrefix + ".~Count", true)];
		for(int i=0; i<buttons.length; i++)
		{
			ButtonInfo button = ClientHub.getInstance().getMessages().createButtonInfo(msg, buttonsPrefix+i+".");
			buttons[i] = button;
		}
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.SERVER_ERROR;
	}
}
