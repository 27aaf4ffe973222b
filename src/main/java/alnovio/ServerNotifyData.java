/*
 * Holds one required server notification text, read from the Message key under the prefix and
 * printed by appendTo.
 */
package alnovio;

public class ServerNotifyData extends GameMessage
{
	public String message;
	
	public ServerNotifyData(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		message = msg.getString(prefix + "Message", true);
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("message = " + message);
		sb.append("\n");
		sb.append("----\n");
	}
	
	@Override
	public MessageType createDatatype() {
		return InfraEventType.SERVER_NOTIFY;
	}

}
