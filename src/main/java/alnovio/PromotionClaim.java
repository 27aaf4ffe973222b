/*
 * Parses the result of claiming a promotion code: the code, a status and an optional message. When
 * the status is 1 it also reads a send-back flag and a balance update.
 */
package alnovio;

public class PromotionClaim extends GameMessage {
	public String promotionCode;
	public int status;
	public String claimMessage;
	public boolean canSendBack;
	public AccountBalanceUpdate followUp;
    
    public PromotionClaim(ProtocolMessage source, String prefix) throws ProtocolParseException {
		promotionCode = source.getString(prefix+"PromotionCode",true);
		status = source.getInt(prefix+"Status", true);
		claimMessage = source.getString(prefix + "ClaimMessage", false);
		
		// For any other status canSendBack stays false and followUp stays null; the balance update
		// is parsed from the same prefix as the claim.
		if (status == 1)
		{
			canSendBack = source.getBoolean(prefix+"CanSendBack", true);
			followUp = ClientHub.getInstance().getMessages().createAccountBalanceUpdate(source, prefix);
		}
	}


	@Override
	public void appendTo(StringBuffer strBuffer) {
	    super.appendTo(strBuffer);
	    // The status is printed under the label actionStatus.
	    strBuffer.append("actionStatus = "+ status);
	    strBuffer.append("\n");
	    strBuffer.append("promotionCode = "+ promotionCode);
	    strBuffer.append("\n");
	    // only present when the claim succeeded
	    if (followUp != null) {
	        followUp.appendTo(strBuffer);
	    }
	    strBuffer.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.CLAIM_PROMOTION;
	}
	}
