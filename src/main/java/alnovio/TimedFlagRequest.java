/*
 * Builds a SetNotifications request from an on/off flag and a time value.
 */
package alnovio;

public class TimedFlagRequest extends BaseProtocolMessage {
    public TimedFlagRequest(boolean flag, long time) {
        // The flag goes out as the string "True" or "False", not as a boolean field.
        setField("Active", flag ? "True" : "False");
        setField("Time", time);
    }

    @Override
    public String getType() {
        return "SetNotifications";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
