/*
 * A GetAccountInfo request with no fields; its reply is typed ACCOUNT_INFO.
 */
package alnovio;

public class InfoRequest extends BaseProtocolMessage {
    public InfoRequest() {
    }

    @Override
    public String getType() {
        return "GetAccountInfo";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }
}
