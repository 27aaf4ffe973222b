/*
 * Parses one chat message: sender, time, text, optional buddy, counters, a public flag, an id and
 * an optional action. It also precomputes a localized time string. A second constructor makes a
 * date-only entry whose formattedDate holds a given Date in long date format and whose message
 * fields stay empty.
 */
package alnovio;

import android.text.format.DateFormat;

import com.telletia.infra.application.BaseApplication;

import java.util.Date;

public class ConversationMessage extends GameMessage {
	public String senderId;
	public long messageTime;
	public String messageText;
	public int newConversations;
	public boolean isPublic;
	public String buddyId;
	public ActionBuilder action;
	public long messageId;
	
	public String formattedTime;
	public String formattedDate;
	
	public ConversationMessage(final Date currentDate) {
        // Formatting goes through the application context, so the device's locale settings apply.
        formattedDate = DateFormat.getLongDateFormat(BaseApplication.getInstance()).format(currentDate);
    }
	
	public ConversationMessage(ProtocolMessage source, String prefix) throws ProtocolParseException {
		super();
		senderId = source.getString(prefix+"SenderId",true);
		messageTime = source.getLong(prefix+"MessageTime",true);
		
		// Date(long) takes milliseconds since the epoch, so MessageTime is treated that way; the
		// time text follows the device's 12 or 24 hour setting.
		Date messageDate = new Date(messageTime);
        formattedTime = DateFormat.getTimeFormat(BaseApplication.getInstance()).format(messageDate);
        
		messageText = source.getString(prefix+"MessageText",true);
		buddyId = source.getString(prefix+"BuddyId", false);
		// NewConversations falls back to -1, which keeps a missing value apart from a real zero.
		newConversations = source.getInt(prefix+"NewConversations", false, -1);
		isPublic = source.getBoolean(prefix +"IsPublic", false);

		messageId = source.getLong(prefix+"MessageId", false);
		
		// The action builder is created only when an Action key is present, and it reads from the
		// same prefix; otherwise action stays null.
		String actionType = source.getStringOrDefault(prefix+"Action", false, null);
        if (actionType != null)
        {
            this.action = ClientHub.getInstance().getMessages().createAction(source, prefix);
        }		
	}
	
	@Override
	public void appendTo(StringBuffer strBuffer) {
	    super.appendTo(strBuffer);
	    strBuffer.append("senderId = "+ senderId);
	    strBuffer.append("\n");
	    strBuffer.append("messageTime = "+ messageTime);
	    strBuffer.append("\n");
	    strBuffer.append("messageText = "+ messageText);
	    strBuffer.append("\n");
	    strBuffer.append("BuddyId = "+ buddyId);
	    strBuffer.append("\n");
	    strBuffer.append("newConversations = "+ newConversations);
	    strBuffer.append("\n");
	    
	    strBuffer.append("isPublic = "+ isPublic);
	    strBuffer.append("\n");
	    strBuffer.append("messageId = "+ messageId);
	    strBuffer.append("\n");
	    strBuffer.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.NEW_CONVERSATION_MESSAGE;
	}
}
