/*
 * Message that carries a game update's table id, read from a prefixed protocol field and typed as
 * GAME_UPDATE.
 */
package alnovio;

public class GameUpdateMessage extends GameMessage
{
    public String tableId;
    public GameUpdateMessage(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        tableId = data.getString(prefix + "TableId", false);
    }

    @Override
    protected MessageType createDatatype()
    {
        return InfraEventType.GAME_UPDATE;
    }
}
