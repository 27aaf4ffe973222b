/*
 * Parses a counted run of open-graph requests from a protocol message into a list, reported as a
 * post request.
 */
package alnovio;

import java.util.ArrayList;

public class CountedList extends GameMessage {

    public ArrayList<OpenGraphRequest> items;

    public CountedList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        items = new ArrayList<OpenGraphRequest>();

        // Count key is aRoot + ".~Count"; with root "P" and count 2, entries come from "P0." and
        // "P1.".
        int count = aData.getInt(aRoot + ".~Count", false, 0);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                items.add(ClientHub.getInstance().getMessages().createOpenGraphRequest(aData, aRoot + i + "."));
            }
        }

    }

    @Override
    protected MessageType createDatatype() {
        return InfraEventType.POST_REQUEST;
    }
}
