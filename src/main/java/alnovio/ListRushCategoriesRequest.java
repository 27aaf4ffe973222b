/*
 * Request that shares the LIST_ROOMS command, appends any extra parameters, and reports
 * LIST_RUSH_CATEGORIES as its data type.
 */
package alnovio;

public class ListRushCategoriesRequest extends ListRoomsBase
{
	public ListRushCategoriesRequest(int start, int num, int category, boolean blocking, Param ... params) {
		super(start, num, category, blocking);

		for (Param param : params)
			addEntry(param);
	}

	@Override
	public MessageType getDatatype() {
		return GameTypeId.LIST_RUSH_CATEGORIES;
	}
}
