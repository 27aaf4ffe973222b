/*
 * Builds a GetAccountBalance request with no fields, whose datatype is ACCOUNT_BALANCE_UPDATE.
 */
package alnovio;

public class UpdateRequest extends BaseProtocolMessage {
    public UpdateRequest() {
    }

    @Override
    public String getType() {
        return "GetAccountBalance";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_BALANCE_UPDATE;
    }
}
