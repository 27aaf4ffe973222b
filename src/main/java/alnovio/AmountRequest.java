package alnovio;

public class AmountRequest extends BaseProtocolMessage {
    public AmountRequest(String first, float amount, String second, String third) {
        setField("Receipt", first);
        setField("Amount", amount);
        setField("Sku", second);
        setField("UserId", third);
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
        return true;
    }
}
