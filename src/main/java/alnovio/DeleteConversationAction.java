/*
 * Parses a conversation-deletion action that carries a buddy id read with the flag set to true. It
 * renders that id after the base output and tags itself as DELETE_CONVERSATION.
 */
package alnovio;

public class DeleteConversationAction extends GameMessage
{
    public String buddyId;
    public DeleteConversationAction(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        buddyId = data.getString(prefix + "BuddyId", true);
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        result.append("buddyId = " + buddyId);
        result.append("\n");
        result.append("----\n");
    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.DELETE_CONVERSATION;
    }
}
