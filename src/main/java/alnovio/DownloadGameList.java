/*
 * Builds an array of DownloadGame entries. The ListData base counts them under
 * prefix+"DownloadGames.", and each one is created through the hub's message factory.
 */
package alnovio;

public class DownloadGameList extends ListData
{

    public DownloadGameList(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        super(data, prefix + "DownloadGames.");
        elements = new DownloadGame[count];
        for(int i = 0; i < elements.length; i++)
        {
            // Entry keys drop the dot before the index, e.g. prefix+"DownloadGames0.".
            DownloadGame result = ClientHub.getInstance().getMessages().createDownloadGame(data, prefix + "DownloadGames" + i + ".");
            elements[i] = result;
        }

    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.LIST_DOWNLOAD_GAMES;
    }
}
