/*
 * Parses a page of conversation messages and an isNew flag; message i is built by the shared
 * factory from keys under prefix+"Elements"+i+".".
 */
package alnovio;

public class ConversationMessageList extends ListData {
    public boolean isNew;
    
    public ConversationMessageList(ProtocolMessage source, String prefix)
            throws ProtocolParseException {
        super(source, prefix + "Elements.");
        // Unlike the element keys, IsNew is read directly under the prefix and not under
        // Elements.: with prefix M. the key is M.IsNew.
        isNew = source.getBoolean(prefix+"IsNew", true);
        elements = new ConversationMessage[count];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = ClientHub.getInstance().getMessages().createConversationMessage(
                source, prefix + "Elements" + i + ".");
        }
    }

    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);        
        strBuffer.append("isNew = "+ isNew);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }
    
    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST_CONVERSATION_MESSAGES;
    }
}
