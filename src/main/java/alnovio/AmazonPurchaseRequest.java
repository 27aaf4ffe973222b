/*
 * Builds the AmazonInAppBilling request from one purchase record, and its answer is routed as
 * AMAZON_VERIFIED_TRANSACTION.
 */
package alnovio;

/** Sends an Amazon receipt for verification; the reply echoes UserId, RequestId and PurchaseToken. */
public class AmazonPurchaseRequest extends BaseProtocolMessage {
    private final boolean connected;

    public AmazonPurchaseRequest(PurchaseRecord purchase, boolean withLoader) {
        // The withLoader argument is kept as the value isConnected returns for this request.
        this.connected = withLoader;
        // Each protocol key takes the record field named beside it, so a change on either side
        // must keep this pairing.
        setField("PurchaseToken", purchase.requestId);
        setField("UserId", purchase.userId);
        setField("ServerUserId", purchase.sku);
        setField("RequestId", purchase.transactionId);
        setField("ServerPayload", purchase.payload);
    }

    @Override
    public String getType() {
        return "AmazonInAppBilling";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.AMAZON_VERIFIED_TRANSACTION;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
