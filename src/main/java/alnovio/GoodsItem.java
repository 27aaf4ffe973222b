/*
 * Holds one store item parsed from prefixed keys: name, price, currency, id, large image URL and
 * description. appendTo prints these fields for logging. StoreGoodsList builds one of these per
 * entry through the message factory.
 */
package alnovio;

public class GoodsItem extends GameMessage
{
	public String name;
	public int price;
	public int currency;
	public int id;
	public String bigImageUrl;
	public String description;
	
	public GoodsItem(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.name = msg.getString(prefix+"Name", true);
		this.price = msg.getInt(prefix+"Price", true);
		this.currency = msg.getInt(prefix+"Currency", true);
		this.id = msg.getInt(prefix+"Id", true);
		this.bigImageUrl = msg.getString(prefix+"BigImageUrl", true);
		// Description is the only field here read with the flag false; every other field passes
		// true.
		this.description = msg.getString(prefix+"Description", false);
	}

	@Override
	public void appendTo(StringBuffer buf)
	{
		super.appendTo(buf);
		buf.append("name = " + this.name);
		buf.append("\n");
		buf.append("price = " + this.price);
		buf.append("\n");
		buf.append("currency = " + this.currency);
		buf.append("\n");
		buf.append("bigImageUrl = " + this.bigImageUrl);
		buf.append("\n");
		buf.append("description = " + this.description);
		buf.append("\n");
		buf.append("id = " + this.id);
		buf.append("\n");
		buf.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		// Returns null, so this item has no event type of its own.
		return null;
	}
	
}
