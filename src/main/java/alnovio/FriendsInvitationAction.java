/*
 * Parses an invitation's title, subject and body under a prefix, renders them line by line after
 * the base output, and tags itself as FRIENDS_INVITATION.
 */
package alnovio;

public class FriendsInvitationAction extends GameMessage
{
    public String title;
    public String subject;
    public String body;
    public FriendsInvitationAction(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        // With prefix "I." the keys read are "I.Title", "I.Subject" and "I.Body".
        title = data.getString(prefix + "Title", true);
        subject = data.getString(prefix + "Subject", true);
        body = data.getString(prefix + "Body", true);
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        result.append("title = " + title);
        result.append("\n");
        result.append("subject = " + subject);
        result.append("\n");
        result.append("body = " + body);
        result.append("\n");
        result.append("----\n");
    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.FRIENDS_INVITATION;
    }
}
