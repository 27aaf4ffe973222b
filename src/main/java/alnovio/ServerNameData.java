/*
 * Carries one optional server name, which is null when the "ServerName" key is missing. It is
 * typed as CHANGE_LANGUAGE.
 */
package alnovio;

public class ServerNameData extends GameMessage{

	public String serverName  = null;

	public ServerNameData(ProtocolMessage msg, String tag) throws ProtocolParseException
	{
		this.serverName = msg.getStringOrDefault(tag+"ServerName", false,null);

	}

	@Override
	public void appendTo(StringBuffer buf) {
		super.appendTo(buf);
		buf.append("serverName = " + this.serverName);
		buf.append("----\n");
	}
	@Override
	public MessageType createDatatype() {
		return InfraEventType.CHANGE_LANGUAGE;
	}
}
