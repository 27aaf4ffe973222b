package alnovio;

/** Finalizes a PayPal express checkout that returned to its success address: amount, product, the checkout token and the server payload. */
public class AmountRequest extends BaseProtocolMessage {
    public AmountRequest(String productId, float amount, String token, String serverPayload) {
        setField("ProductId", productId);
        setField("Amount", amount);
        setField("Token", token);
        setField("ServerPayload", serverPayload);
    }

    @Override
    public String getType() {
        return "PayPalDoExpressCheckout";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
