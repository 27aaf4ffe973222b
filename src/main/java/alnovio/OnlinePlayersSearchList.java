/*
 * Reads a list of online players. The list header comes from keys under prefix + "Elements.", and
 * each of the count items is built by the message factory from prefix + "Elements" + index + ".",
 * for example "Elements0.".
 */
package alnovio;

public class OnlinePlayersSearchList extends ListData
{

	public OnlinePlayersSearchList(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		super(message, prefix + "Elements.");
		
		this.elements = new PlayerInfoItem[this.count];
		for (int i = 0; i < elements.length; i++)
		{
			this.elements[i] = ClientHub.getInstance().getMessages().createPlayerInfoItem(message, prefix + "Elements" + i + ".", null);
		}
		
		
	}

	@Override
	public MessageType createDatatype()
	{
		return InfraEventType.LIST_SEARCH_ONLINE_PLAYERS;
	}

}
