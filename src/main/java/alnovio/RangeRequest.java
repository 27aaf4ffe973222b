/*
 * Builds a GetList message asking for a page of promotions: the start index, the count and the
 * list code are set as fields. The message is typed as LIST_PROMOTIONS.
 */
package alnovio;

public class RangeRequest extends BaseProtocolMessage {
    public RangeRequest(int first, int second, int third) {
        setField("~Name", "Promotions");
        setField("StartIndex", first);
        setField("Count", second);
        setField("ListCode", third);
    }

    @Override
    public String getType() {
        return "GetList";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_PROMOTIONS;
    }
}
