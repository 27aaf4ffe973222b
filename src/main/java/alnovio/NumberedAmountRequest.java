package alnovio;

public class NumberedAmountRequest extends BaseProtocolMessage {
    public NumberedAmountRequest(int number, String text, float amount, String first, String second) {
        setField("MethodCode", number);
        setField("ImageUrl", text);
        setField("Amount", amount);
        setField("Custom", first);
        setField("Description", second);
    }

    @Override
    public String getType() {
        return "PayPalSetExpressCheckout";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.SET_EXPRESS_CHECKOUT;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
