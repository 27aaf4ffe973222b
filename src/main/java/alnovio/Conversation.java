/*
 * Represents one conversation summary in a list: buddy id, image, screen name, an isNew flag, the
 * last message's time and text, and a count. It is filled either from three known values, leaving
 * the rest at Java defaults, or from protocol keys under a prefix. Its dump lists every field.
 */
package alnovio;

public class Conversation extends GameMessage {
    /**
     * Builds a summary without protocol data; isNew starts false, lastMessageTime and
     * conversationCount start at 0, and messageText starts null.
     */
    public Conversation(String buddyId, String imageUrl, String screenName) {
        super();
        this.buddyId = buddyId;
        this.imageUrl = imageUrl;
        this.screenName = screenName;
    }

    public boolean isNew;
    public String buddyId;
    public String imageUrl;
    public String screenName;
    public long lastMessageTime;
    public String messageText;
    public int conversationCount;    

    
    public Conversation(ProtocolMessage source, String prefix) throws ProtocolParseException {
        super();
        // Every key below is read with true as the second argument.
        isNew = source.getBoolean(prefix+"IsNew",true);
        buddyId = source.getString(prefix+"BuddyId",true);
        imageUrl = source.getString(prefix+"ImageUrl",true);
        screenName = source.getString(prefix+"ScreenName",true);
        lastMessageTime = source.getLong(prefix+"LastMessageTime",true);
        messageText = source.getString(prefix+"MessageText",true);
        conversationCount= source.getInt(prefix+"ConversationCount", true);
    }
    
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);        
        strBuffer.append("isNew = "+ isNew);
        strBuffer.append("\n");
	    strBuffer.append("buddyId = "+ buddyId);
	    strBuffer.append("\n");
	    strBuffer.append("imageUrl = "+ imageUrl);
	    strBuffer.append("\n");	        
	    strBuffer.append("screenName = "+ screenName);
	    strBuffer.append("\n");
	    strBuffer.append("lastMessageTime = "+ lastMessageTime);
	    strBuffer.append("\n");
	    strBuffer.append("messageText = "+ messageText);
	    strBuffer.append("\n");
	    strBuffer.append("conversationCount = "+ conversationCount);
	    strBuffer.append("\n");
        strBuffer.append("----\n");        
    }


    /**
     * Returns null rather than an InfraEventType.
     */
    @Override
    public MessageType createDatatype() {
        return null;
    }    
}
