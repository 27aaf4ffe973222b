/*
 * Paged list request for rooms. Subclasses supply the data type, and isConnected returns the
 * blocking flag given at construction.
 */
package alnovio;

public abstract class ListRoomsBase extends ListRequest
{
	boolean blocking;

	public ListRoomsBase(int startIndex, int numRecords, int categoryId, boolean blocking) {
		super(startIndex, numRecords, categoryId);

		this.blocking = blocking;

		setPaged(true);
	}

	@Override
	protected String getCommand() {
		return GameTypeId.LIST_ROOMS.getCommandName();
	}

	@Override
	public boolean isConnected() {
		return blocking;
	}
}
