/*
 * Reports leaving a table and carries one flag, showRateUs, which defaults to true when the
 * "ShowRateUs" key is missing.
 */
package alnovio;

public class LeaveTableData extends GameMessage 
{
	public final boolean showRateUs;
	
	public LeaveTableData(ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		this.showRateUs = msg.getBoolean(prefix + "ShowRateUs", false, true);
	}
	
	@Override
	protected MessageType createDatatype()
	{
		return InfraEventType.LEAVE_TABLE;
	}
	
	@Override
	public void appendTo(StringBuffer buf) 
	{
		super.appendTo(buf);
		buf.append("showRateUs = " + this.showRateUs);
		buf.append("\n");	
		buf.append("----\n");
	}
}
