/*
 * Parses a verified Amazon purchase. The base class reads the shared dismiss, success and amount
 * keys, then this class reads the user, request and token strings under the same prefix. Its dump
 * text extends the base dump.
 */
package alnovio;

public class AmazonVerifiedTransaction extends PurchaseTransactionBase {
    public String userId;
    public String requestId;
    public String purchaseToken;
    
    public AmazonVerifiedTransaction(ProtocolMessage source, String prefix)  throws ProtocolParseException {
        super(source, prefix);
        userId = source.getString(prefix+"UserId", true);
        requestId = source.getString(prefix+"RequestId", true);
        purchaseToken = source.getString(prefix+"PurchaseToken", true);
        
    }
    
    @Override
    protected  MessageType createDatatype(){
        return InfraEventType.AMAZON_VERIFIED_TRANSACTION;
    }

    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("\n");
        strBuffer.append("***** Amazon Verified Transaction*****");
        strBuffer.append("userId="+userId);
        strBuffer.append("\n");
        strBuffer.append("requestId="+requestId);
        strBuffer.append("\n");
        // The purchase token is printed under the label approvedToken.
        strBuffer.append("approvedToken="+purchaseToken);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }
}
