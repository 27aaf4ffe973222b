/*
 * A chat line parsed from a protocol message, with each key read under a prefix the caller gives,
 * so one class reads differently prefixed sources. appendTo writes a labelled dump, and
 * createDatatype always gives CHAT_MESSAGE.
 */
package alnovio;

import java.io.Serializable;

public class BaseChatMessage extends GameMessage implements Serializable {
    public String sender;
    public String message;
    public int senderColor;
    public int textColor;
    public long systemMessageDuration;

    /**
     * Sender and Message are required. Both colours default to -1 when absent, and
     * SystemMessageDuration defaults to 4000.
     */
    public BaseChatMessage(ProtocolMessage source, String prefix, MessageType datatype) throws ProtocolParseException {
    	// The datatype argument goes to GameMessage, independent of what createDatatype returns.
    	super(datatype);
        // Example: with prefix "Chat." the keys read are Chat.Sender, Chat.Message, Chat.Color,
        // Chat.TextColor and Chat.SystemMessageDuration, and senderColor comes from the Color key.
        sender = source.getString(prefix+"Sender", true);
        message = source.getString(prefix+"Message", true);        
        senderColor = source.getInt(prefix+"Color", false, -1);
        textColor = source.getInt(prefix+"TextColor", false, -1);
        systemMessageDuration = source.getLong(prefix+"SystemMessageDuration", false, 4000);
    }
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        // systemMessageDuration is not included in this dump.
        strBuffer.append("senderColor = "+ senderColor);
        strBuffer.append("\n");
        strBuffer.append("textColor = "+ textColor);
        strBuffer.append("\n");
        strBuffer.append("sender = "+ sender);
        strBuffer.append("\n");
        strBuffer.append("message = "+ message);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.CHAT_MESSAGE;
    }
}
