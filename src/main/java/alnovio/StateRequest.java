/*
 * Requests GetLoyaltyStatus, with the reply matched as the LOYALTY_STATUS infra event.
 */
package alnovio;

public class StateRequest extends BaseProtocolMessage {
    public StateRequest() {
    }

    @Override
    public String getType() {
        return "GetLoyaltyStatus";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LOYALTY_STATUS;
    }
}
