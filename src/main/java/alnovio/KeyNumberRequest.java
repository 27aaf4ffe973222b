/*
 * Builds a BuddyAction message carrying a buddy id and an action number; the reply is expected as
 * BUDDY_UPDATE.
 */
package alnovio;

public class KeyNumberRequest extends BaseProtocolMessage {
    public KeyNumberRequest(String key, int number) {
        setField("BuddyId", key);
        // The number goes out unchanged as the Action field.
        setField("Action", number);
    }

    @Override
    public String getType() {
        return "BuddyAction";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.BUDDY_UPDATE;
    }
}
