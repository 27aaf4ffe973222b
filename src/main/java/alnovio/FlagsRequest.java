/*
 * Builds a SetClientSettings request from the sound, vibrate and notifications settings, each
 * written as True or False, plus an optional list of values.
 */
package alnovio;

public class FlagsRequest extends BaseProtocolMessage {
    public FlagsRequest(boolean first, boolean second, boolean third, int[] values) {
        setField("Sound", first ? "True" : "False");
        setField("Vibrate", second ? "True" : "False");
        setField("Notifications", third ? "True" : "False");
        // A null array leaves Values out, while an empty one still sends it with empty text.
        if (values != null) {
            StringBuilder text = new StringBuilder();
            for (int v : values) {
                // The comma goes before every value but the first: {3, 7, 9} gives 3,7,9.
                text.append(text.length() > 0 ? "," : "").append(v);
            }
            setField("Values", text);
        }
    }

    @Override
    public String getType() {
        return "SetClientSettings";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
