package alnovio;

/**
 * Asks for the account's current state; with progress the request shows the loading text.
 */
public class StatusRequest extends BaseProtocolMessage {
    private final boolean progress;

    private StatusRequest(boolean progress) {
        this.progress = progress;
    }

    public static StatusRequest create() {
        return new StatusRequest(false);
    }

    public static StatusRequest create(boolean progress) {
        return new StatusRequest(progress);
    }

    @Override
    public String getType() {
        return "GetAccountInfo";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }

    @Override
    public boolean isConnected() {
        return progress;
    }
}
