package alnovio;

/** Opens a PayPal express checkout; the caller hands the option's text first and the method's custom value second. */
public class NumberedAmountRequest extends BaseProtocolMessage {
    public NumberedAmountRequest(int number, String text, float amount, String first, String second) {
        setField("MethodCode", number);
        setField("ImageUrl", text);
        setField("Amount", amount);
        setField("Custom", second);
        setField("Description", first);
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
