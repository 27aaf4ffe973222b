/*
 * Requests GetDynamicLinks, with the reply matched as the LIST_DYNAMIC_LINKS infra event.
 */
package alnovio;

public class SyncRequest extends BaseProtocolMessage {
    public SyncRequest() {
    }

    @Override
    public String getType() {
        return "GetDynamicLinks";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_DYNAMIC_LINKS;
    }
}
