/*
 * Parses the result of deleting a system message: whether it was public, its numeric id and
 * whether deletion happened, all read with the flag set to true under the prefix. appendTo lists
 * them after the base output, and createDatatype tags it as DELETE_SYSTEM_MESSAGE.
 */
package alnovio;

public class DeleteSystemMessageAction extends GameMessage
{
    public boolean isPublic;
    public long messageId;
    public boolean deleted;
    public DeleteSystemMessageAction(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        isPublic = data.getBoolean(prefix + "IsPublic", true);
        messageId = data.getLong(prefix + "MessageId", true);
        deleted = data.getBoolean(prefix + "Deleted", true);
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        // Output order differs from parse order, with deleted printed first.
        result.append("deleted = " + deleted);
        result.append("\n");
        result.append("isPublic = " + isPublic);
        result.append("\n");
        result.append("messageId = " + messageId);
        result.append("\n");
        result.append("----\n");
    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.DELETE_SYSTEM_MESSAGE;
    }
}
