/*
 * Builds a GetList message for the Conversations list; the reply is expected as
 * LIST_CONVERSATIONS.
 */
package alnovio;

public class ListUpdateRequest extends BaseProtocolMessage {
    public ListUpdateRequest() {
        // Unlike ListRequest, the name is fixed once in the constructor.
        setField("~Name", "Conversations");
    }

    @Override
    public String getType() {
        return "GetList";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_CONVERSATIONS;
    }
}
