/*
 * An AddBuddy request that names the buddy by the ScreenName field. Its datatype is BUDDY_UPDATE.
 */
package alnovio;

public class NameRequest extends BaseProtocolMessage {
    public NameRequest(String name) {
        setField("ScreenName", name);
    }

    @Override
    public String getType() {
        return "AddBuddy";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.BUDDY_UPDATE;
    }
}
