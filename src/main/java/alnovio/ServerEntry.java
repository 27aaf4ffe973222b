/*
 * One server from a server list. Name, address and port are required keys under the prefix, and a
 * display text is prepared during parsing.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ServerEntry extends GameMessage
{
	public String name;
	public String address;
	public int port;
	public String redirectMessage;
	
	public ServerEntry(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		this.name = message.getString(prefix + "Name", true);
		this.address = message.getString(prefix + "Address", true);
		this.port = message.getInt(prefix + "Port", true);
		// Built once at parse time from the session's translation of CONNECTING_TO followed by the
		// server name, so a later change to the session's translations does not update it.
		this.redirectMessage = BaseApplication.getInstance().getUserSession().translate("CONNECTING_TO") + " " + this.name;
	}

	@Override
	public MessageType createDatatype()
	{
		return null;
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("address = " + address);
		sb.append("\n");
		sb.append("port = " + port);
		sb.append("\n");
		sb.append("redirectMessage = " + redirectMessage);
		sb.append("\n");
		sb.append("----\n");
	}

}
