/*
 * Reads the promotions list. The header fields, StartIndex and TotalCount come from prefix +
 * "Elements.". The count items are parsed into promotions, not into the inherited elements array,
 * which is not assigned here.
 */
package alnovio;

/**
 * List of promotions read from a server message.
 */
public class PromotionList extends ListData
{	
	public int startIndex;
	public int totalCount;
	public PromotionItemData[] promotions;
	
	public PromotionList(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		super(message, prefix + "Elements.");
		startIndex = message.getInt(prefix + "Elements.StartIndex", true);
		totalCount = message.getInt(prefix + "Elements.TotalCount", true);
		
		promotions = new PromotionItemData[count];
		for(int i=0; i<promotions.length; i++)
		{
			promotions[i] = ClientHub.getInstance().getMessages().createPromotionItemData(message, prefix + "Elements"+i+".");
		}
	}
	
	@Override
	public void appendTo(StringBuffer sb) 
	{
		// Only the paging fields and the items are written; the inherited count, title and list
		// code lines are not.
		sb.append("totalCount = " + totalCount);
		sb.append("\n");
		sb.append("startIndex = " + startIndex);
		sb.append("\n");
		appendMessageArray(sb, "promotions", promotions);
		sb.append("----\n");
	}
	
	@Override
	public MessageType createDatatype() {
		return  InfraEventType.LIST_PROMOTIONS;
	}
}
