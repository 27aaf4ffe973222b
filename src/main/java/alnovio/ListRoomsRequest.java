/*
 * Room list request that appends the given parameters after the base entries; the params array
 * must not be null.
 */
package alnovio;

public class ListRoomsRequest extends ListRoomsBase
{
	public ListRoomsRequest(int start, int end, int categoryId, boolean blocking, Param[] params) {
		super(start, end, categoryId, blocking);

		for (Param param : params)
			addEntry(param);
	}

	@Override
	public MessageType getDatatype() {
		return GameTypeId.LIST_ROOMS;
	}
}
