/*
 * Holds the single required "HandDesc" string read under the prefix, tagged as a PLAYER_HAND_DESC
 * message and dumped as one line followed by a separator.
 */
package alnovio;

public class HandDescription extends GameMessage {


	public String handDesc;
	 

	public HandDescription(ProtocolMessage msg, String prefix)
	throws ProtocolParseException
	{
		handDesc = msg.getString(prefix + "HandDesc", true);
	}

	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("handDesc = " + handDesc);
		sb.append("\n");
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameActionType.PLAYER_HAND_DESC;
	}

}
