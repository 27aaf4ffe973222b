/*
 * Builds a chat line from a message and sets its kind from the optional IsSystem flag. True gives
 * SERVER, and false or a missing flag gives NORMAL, so DEALER is never set here.
 */
package alnovio;

public class ChatMessage extends BaseChatMessage
{
  public ChatMessageType messageType;

  public ChatMessage(ProtocolMessage inContent, String inPrefix, MessageType inDatatype) throws ProtocolParseException
  {
    super(inContent, inPrefix, inDatatype);

    this.messageType = inContent.getBoolean((inPrefix +"IsSystem"), false, false) ? ChatMessageType.SERVER : ChatMessageType.NORMAL;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    // The sender, colors and text come from BaseChatMessage; this class reads only messageType.
    inTarget.append("senderColor = "+ this.senderColor);
    inTarget.append("\n");

    inTarget.append("textColor = "+ this.textColor);
    inTarget.append("\n");

    inTarget.append("sender = "+ this.sender);
    inTarget.append("\n");

    inTarget.append("message = "+ this.message);
    inTarget.append("\n");

    inTarget.append("messageType = "+ this.messageType);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
