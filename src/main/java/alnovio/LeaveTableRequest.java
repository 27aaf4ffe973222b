/*
 * Builds a LeaveTable message for one table id; the reply is expected as LEAVE_TABLE.
 */
package alnovio;

public class LeaveTableRequest extends BaseProtocolMessage
{
	public LeaveTableRequest(String tableId) {
		setField("TableId", tableId);
	}

	@Override
	public String getType() {
		return "LeaveTable";
	}

	@Override
	public MessageType getDatatype() {
		return InfraEventType.LEAVE_TABLE;
	}
}
