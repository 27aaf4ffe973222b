/*
 * Table list request that sends the LIST_TABLES command with start, count and category, and
 * reports LIST_TABLES as its data type; isConnected returns true.
 */
package alnovio;

public class ListTablesRequest extends ListRequest
{
	public ListTablesRequest(int start, int num, int category) {
		super(start, num, category);
	}

	@Override
	public MessageType getDatatype() {
		return GameTypeId.LIST_TABLES;
	}

	@Override
	protected String getCommand() {
		return GameTypeId.LIST_TABLES.getCommandName();
	}

	@Override
	public boolean isConnected() {
		return true;
	}
}
