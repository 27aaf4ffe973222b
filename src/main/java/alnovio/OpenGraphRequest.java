/*
 * Holds one request url, read from the message field named by the prefix plus RequestUrl, and adds
 * it to the parent's debug text.
 */
package alnovio;

public class OpenGraphRequest extends GameMessage
{
	public OpenGraphRequest(ProtocolMessage message, String prefix) throws ProtocolParseException 
	{
		url = message.getString(prefix+"RequestUrl",true);
	}
	
	@Override
	protected MessageType createDatatype()
	{
		return null;
	}
	
	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
	
			sb.append("url = " + url);
			sb.append("\n");

		sb.append("----\n");
	}

	public String url;
}
