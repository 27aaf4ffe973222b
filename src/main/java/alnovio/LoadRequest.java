/*
 * Builds a GetPromotions message with no fields; the reply is expected as LIST_PROMOTIONS.
 */
package alnovio;

public class LoadRequest extends BaseProtocolMessage {
    public LoadRequest() {
    }

    @Override
    public String getType() {
        return "GetPromotions";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_PROMOTIONS;
    }
}
