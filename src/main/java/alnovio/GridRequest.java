/*
 * Builds a GetList request for a PlayerInfo list. The constructor copies its arguments into the
 * wire fields in order, sends the refresh flag as the text True or False, and types the reply as a
 * LIST event.
 */
package alnovio;

public class GridRequest extends BaseProtocolMessage {
    public GridRequest(int first, int second, int third, int fourth, String text, int index, boolean flag) {
        setField("~Name", "PlayerInfo");
        setField("StartIndex", first);
        setField("Count", second);
        setField("ListCode", third);
        setField("Mode", fourth);
        setField("Filter", text);
        setField("Index", index);
        setField("Refresh", flag ? "True" : "False");
    }

    @Override
    public String getType() {
        return "GetList";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
