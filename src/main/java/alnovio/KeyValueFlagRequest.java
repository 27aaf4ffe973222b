/*
 * Builds a DoInAppGoogleBilling message from two strings; its reply is expected as
 * GOOGLE_VERIFIED_TRANSACTION.
 */
package alnovio;

public class KeyValueFlagRequest extends BaseProtocolMessage {
    /**
     * Kept only so that isConnected can return it; it is never sent as a field.
     */
    private final boolean connected;

    public KeyValueFlagRequest(String key, String value, boolean flag) {
        this.connected = flag;
        setField("Data", key);
        // The key goes out as Data and the value as TrxData.
        setField("TrxData", value);
    }

    @Override
    public String getType() {
        return "DoInAppGoogleBilling";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.GOOGLE_VERIFIED_TRANSACTION;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
