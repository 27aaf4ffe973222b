/*
 * Base for table actions; getDatatype reports no data type and returns null.
 */
package alnovio;

public abstract class PokerAction extends BaseProtocolMessage
{
	@Override
	public MessageType getDatatype() {
		return null;
	}
}
