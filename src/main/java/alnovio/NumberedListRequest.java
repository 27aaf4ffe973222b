/*
 * A StoreFriends request with the login method, a token and the friend list as a counted group. It
 * names no datatype.
 */
package alnovio;

import java.util.List;

public class NumberedListRequest extends BaseProtocolMessage {
    public NumberedListRequest(int number, String text, List<String> values) {
        setField("LoginMethod", number);
        setField("Token", text);
        setField("Friends.~Count", values.size());
        for (int i = 0; i < values.size(); i++) {
            // Entries are keyed with no dot, so two friends give Friends0 and Friends1 with a
            // count of 2. An empty list sets only the count.
            setField("Friends" + i, values.get(i));
        }
    }

    @Override
    public String getType() {
        return "StoreFriends";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
