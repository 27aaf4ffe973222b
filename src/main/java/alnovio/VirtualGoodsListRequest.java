/*
 * List request for virtual goods that uses LIST_VIRTUAL_GOODS as both its command and its data
 * type.
 */
package alnovio;

public class VirtualGoodsListRequest extends ListRequest
{
	@Override
	protected String getCommand() {
		return GameTypeId.LIST_VIRTUAL_GOODS.getCommandName();
	}

	@Override
	public MessageType getDatatype() {
		return GameTypeId.LIST_VIRTUAL_GOODS;
	}
}
