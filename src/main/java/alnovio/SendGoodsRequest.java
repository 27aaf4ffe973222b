package alnovio;

/**
 * Request to send goods.
 */
public class SendGoodsRequest extends BaseProtocolMessage
{
	/**
	 * Create send goods request object
	 * @param GoodsId The id of the goods
	 */
	public SendGoodsRequest(int GoodsId, String ToOnePlayer) {

		// Both fields are always set; ToOnePlayer is passed through as given, and the reply is
		// typed GOODS_DELIVERY.
		setField("GoodsId", GoodsId);
		setField("ToOnePlayer", ToOnePlayer);
	}

	@Override
	public MessageType getDatatype() {
		return GameTypeId.GOODS_DELIVERY;
	}

	@Override
	public String getType() {
		return ServerCommand.SendGoods.toString();
	}
}
