/*
 * Wraps the server's error data, read back through getErrorData. The constructor and
 * createDatatype name the same system type, so both always agree.
 */
package alnovio;

/**
 * A server error handed on to the screens as SM_SERVER_ERROR_REQUIRES_HANDLING.
 */
public class ServerErrorEvent extends GameMessage {
    private final ServerErrorData errorData;

    public ServerErrorEvent(ServerErrorData errorData) {
        super(SystemMessageType.SM_SERVER_ERROR_REQUIRES_HANDLING);
        this.errorData = errorData;
    }

    public ServerErrorData getErrorData() {
        return errorData;
    }

    @Override
    protected MessageType createDatatype() {
        return SystemMessageType.SM_SERVER_ERROR_REQUIRES_HANDLING;
    }
}
