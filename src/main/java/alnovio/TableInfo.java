/*
 * Parses a table's listing: its category, name and id, banner settings read under the same prefix,
 * an optional image URL with its version, an open flag, a locked message, and an action protocol
 * built by the message factory. appendTo dumps everything except that protocol, which is reached
 * only through getGameInfo.
 */
package alnovio;

public class TableInfo extends GameMessage
{
	// Fields:
	public CategoryLevel category;
	public String name;
	public int id;
	
	public GameBannerSettings details;
	public String imageUrl;
	public int imageUrlVersion;
	public boolean isOpen;

	public String lockedMessage;
	private PokerActionProtocol gameInfo;

	public TableInfo(ProtocolMessage msg, String prefix) throws ProtocolParseException {
		super();
		// The numeric category is mapped to a CategoryLevel through fromValue.
		category = CategoryLevel.fromValue(Integer.valueOf(msg.getInt(prefix + "Category", true)));
		name = msg.getString(prefix + "Name", true);
		id = msg.getInt(prefix + "Id", true);
		
		// The banner settings read their keys from the table's own prefix, not from a sub-prefix.
		details = new GameBannerSettings( msg, prefix );
		
		imageUrl = msg.getString(prefix + "ImageUrl", false);
		// The version is required only when an image URL is present
		imageUrlVersion = msg.getInt(prefix + "ImageUrlVersion", imageUrl != null, 1 );
		// A table counts as open unless "IsOpen" says otherwise.
		isOpen = msg.getBoolean(prefix + "IsOpen", false, true);

		lockedMessage = msg.getString(prefix + "LockedMessage", false); 
		
		gameInfo = loadExtra(msg, prefix );
	}
	
	
	/**
	 * Any exception from the factory cast or the call is caught, and the method then returns null,
	 * so getGameInfo can return null.
	 */
	private PokerActionProtocol loadExtra(ProtocolMessage msg, String prefix ) 
	{
		PokerActionProtocol protocol = null;
		try
		{
		protocol = ((ConfigObjectFactory) ClientHub.getInstance().getMessages()).createActionButton( msg, prefix );
		} catch ( Exception loadFailed ) { }
		
		return protocol;

	}


	public PokerActionProtocol getGameInfo()
	{
		return gameInfo;
	}

		
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("category = " + category);
		sb.append("\n");
		
		details.appendTo(sb);
		sb.append("\n");
		sb.append("iconUrl = " + imageUrl);
		sb.append("\n");
		
		sb.append("isOpen = " + isOpen);
		sb.append("\n");
		
		sb.append("imageUrlVersion = " + imageUrlVersion);
		sb.append("\n");
		
		sb.append("lockedMessage = " + lockedMessage);
		sb.append("\n");
		
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype() {
		return null;
	}

}
