/*
 * Asks for the payment methods, sending currency, two-letter country code, category, the
 * alternative-offered flag as True or False, and a server payload.
 */
package alnovio;

public class DetailRequest extends BaseProtocolMessage {
    public DetailRequest(int number, String text, int count, boolean flag, String extra) {
        setField("Currency", number);
        setField("CountryIso2", text);
        setField("Category", count);
        setField("AlternativeOffered", flag ? "True" : "False");
        setField("ServerPayload", extra);
    }

    @Override
    public String getType() {
        return "GetPaymentMethods";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_PAYMENT_METHODS;
    }

    /**
     * Returns true whatever the connection state.
     */
    @Override
    public boolean isConnected() {
        return true;
    }
}
