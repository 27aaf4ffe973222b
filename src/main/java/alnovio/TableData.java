/*
 * Base for table messages, with the message type passed in by the caller. The name and id keys are
 * required. When absent, IsGame defaults to true and GameType to -1.
 */
package alnovio;

public abstract class TableData extends GameMessage
{
	public String name;
	public String id;
	public boolean isGame;
	public int gameType;

	public TableData(ProtocolMessage message, String prefix, MessageType type) throws ProtocolParseException
	{
		super(type);
		this.name = message.getString(prefix + "Name", true);
		this.id = message.getString(prefix + "Id", true);
		this.isGame = message.getBoolean(prefix + "IsGame", false, true);
		this.gameType = message.getInt(prefix + "GameType", false, -1);
	}
	
	@Override
	public MessageType createDatatype()
	{
		return InfraEventType.TABLE_DATA;
	}

}
