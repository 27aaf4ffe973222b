package alnovio;

/**
 * The table's request sender as the chat dialog uses it: one line of chat to the table.
 */
public class GameClientState extends PokerTableActions
{
    public void sendChatMessage(String message)
    {
        sendChatMessage(message, false);
    }
}
