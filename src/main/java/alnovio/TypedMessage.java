/*
 * Message whose type the caller supplies; it stores the required ~Type string from under the
 * prefix and returns it from getType.
 */
package alnovio;

public class TypedMessage extends GameMessage
{
	private String type;
	
	public String getType()
	{
		return type;
	}
	
	public TypedMessage(ProtocolMessage msg, String prefix, MessageType headerData) throws ProtocolParseException
	{
		super(headerData);
		this.type = msg.getString(prefix + "~Type", true);
	}
	
	@Override
	public MessageType createDatatype()
	{
		return null;
	}

}
