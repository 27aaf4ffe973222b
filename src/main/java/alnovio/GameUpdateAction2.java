package alnovio;

/**
 * Game update for a table.
 */
public class GameUpdateAction2 extends GameMessage
{
    public String tableId;
    public GameUpdateAction2(ProtocolMessage data, String prefix) throws ProtocolException2
    {
        // TableId is optional and may be null.
        tableId = data.getString(prefix + "TableId", false);
    }

    @Override
    protected MessageType createDatatype()
    {
        return InfraEventType.GAME_UPDATE;
    }
}
