/*
 * Parses a promotion-creation result from a protocol message under a caller-supplied prefix and
 * renders it for logging. The constructor reads receiver, status and code fields, then fills in a
 * translated message when none was sent. appendTo writes each field on its own line after the base
 * output, and createDatatype tags it as CREATE_PROMOTION.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class CreatePromotionAction extends GameMessage
{
    public String receiverId;
    public String receiverFacebookId;
    public int status;
    public String originalPromotionCode;
    public String createPromotionMessage;
    public CreatePromotionAction(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        receiverId = data.getString(prefix + "ReceiverId", true);
        // Optional second receiver id; it stays null when its key is absent.
        receiverFacebookId = data.getStringOrDefault(prefix + "ReceiverFacebookUserId", false, null);
        status = data.getInt(prefix + "Status", true);
        originalPromotionCode = data.getString(prefix + "OriginalPromotionCode", false);
        createPromotionMessage = data.getString(prefix + "CreatePromotionMessage", false);
        // Fall back to a localized message depending on the action status
        if(createPromotionMessage == null)
        {
            // Status 1 picks the sent text; any other value, including 0 or negatives, picks the
            // failed text.
            if(status == 1)
                createPromotionMessage = BaseApplication.getInstance().getUserSession().translate("PROMOTION_SENT");
            else
                createPromotionMessage = BaseApplication.getInstance().getUserSession().translate("PROMOTION_FAILED");
        }
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        result.append("receiverId = " + receiverId);
        result.append("\n");
        result.append("receiverFacebookId = " + receiverFacebookId);
        result.append("\n");
        // Printed under the label actionStatus, though the field is status.
        result.append("actionStatus = " + status);
        result.append("\n");
        result.append("originalPromotionCode = " + originalPromotionCode);
        result.append("\n");
        result.append("createPromotionMessage = {" + createPromotionMessage + "}");
        result.append("\n");
        result.append("----\n");
    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.CREATE_PROMOTION;
    }
}
