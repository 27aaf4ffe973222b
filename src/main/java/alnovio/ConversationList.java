/*
 * Parses a list of conversations plus a count of new conversations. The element array is sized by
 * the inherited count and each element is built by the shared factory.
 */
package alnovio;

public class ConversationList extends ListData {

    public int newConversation;
    
    public ConversationList(ProtocolMessage source, String prefix)
            throws ProtocolParseException {
        super(source, prefix + "Elements.");
        // The new-conversation count sits beside the list data under Elements.: for prefix C. it
        // is C.Elements.NewConversations, while the first element uses C.Elements0.
        newConversation = source.getInt(prefix + "Elements.NewConversations", true);
        elements = new Conversation[count];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = ClientHub.getInstance().getMessages().createConversation(
                source, prefix + "Elements" + i + ".");
        }
    }
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("newConversation = "+ newConversation);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST_CONVERSATIONS;
    }
}
