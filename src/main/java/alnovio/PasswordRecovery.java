/*
 * Carries the single status code read from the prefixed "Status" key, and prints it in appendTo.
 */
package alnovio;

public class PasswordRecovery extends GameMessage 
{
	public int status;
	
	public PasswordRecovery(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.status = msg.getInt(prefix + "Status", true);
	}
	
	@Override
	public void appendTo(StringBuffer buf) 
	{
		super.appendTo(buf);
		buf.append("status = " + this.status);
		buf.append("\n");
		buf.append("----\n");
	}
	
	@Override
	public MessageType createDatatype() 
	{
		return InfraEventType.PASSWORD_RECOVERY;
	}

}
