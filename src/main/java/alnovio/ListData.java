package alnovio;

/** will contain the entire list of elements */
public class ListData extends GameMessage
{
	/** an array of the elements of the list - each subclass has a specific type that it uses */
	public GameMessage[] elements;
	
	public int count;
	public int totalList;
	public String title;
	public int listCode;

	public ListData(MessageType msgType)
	{
		super(msgType);
	}
	public ListData()
	{
	
	}
	
	/**
	 * The prefix must already end with its separator, because keys are appended directly. ~Count
	 * is required and subclasses size their arrays from it.
	 */
	public ListData(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		this();
		this.count = message.getInt(prefix + "~Count", true);
		// totalList and listCode are optional. title falls back to "" instead of null.
		this.totalList = message.getInt(prefix + "~TotalList", false);
		this.title = message.getStringOrDefault(prefix + "Title", false, "");
		this.listCode = message.getInt(prefix + "ListCode", false);
	}
	
	public GameMessage[] getElements()
	{
		return elements;
	}

	@Override
	public MessageType createDatatype()
	{
		return InfraEventType.LIST;
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("count = " + this.count);
		sb.append("\n");
		sb.append("totalList = " + this.totalList);
		sb.append("\n");
		sb.append("title = " + this.title);
		sb.append("\n");
		sb.append("listCode = " + this.listCode);
		sb.append("\n");
		sb.append("----\n");
	}
}
