/*
 * Parses one page of store goods: title, list code, total count and start index, then the goods
 * array. The prefix gains "Goods" only after the header is read. So the count comes from
 * "Goods.~Count", and each item from "Goods0.", "Goods1." and so on through the shared factory.
 */
package alnovio;

public class StoreGoodsList extends GameMessage{
	public String title;
	public int listCode;
	public int totalCount;
	public int startIndex;
	public GoodsItem[] goods;
	
	public StoreGoodsList(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.title = msg.getString(prefix+"Title", true);
		this.listCode = msg.getInt(prefix+"ListCode", true);
		this.totalCount = msg.getInt(prefix+"TotalCount", true);
		this.startIndex = msg.getInt(prefix+"StartIndex", true);
		// This must come after the header reads, which use the original prefix.
		prefix = prefix+"Goods";
		this.goods = new GoodsItem[msg.getInt(prefix+".~Count", true)];
		for (int i = 0; i < goods.length; i++)
		{
			this.goods[i] = ClientHub.getInstance().getMessages().createGoodsItem(msg, prefix+i+".");
		}
	}
	
	@Override
	public void appendTo(StringBuffer buf)
	{
		super.appendTo(buf);
		buf.append("title = " + this.title);
		buf.append("\n");
		buf.append("listCode = " + this.listCode);
		buf.append("\n");
		buf.append("totalCount = " + this.totalCount);
		buf.append("\n");
		buf.append("startIndex = " + this.startIndex);
		buf.append("\n");
		appendMessageArray(buf, "goods", goods);
		buf.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return null;
	}

}
