/*
 * Parses a room list: the base reads its header under the prefix plus "Elements.", then each of
 * count entries is a TableInfo under its own prefix, e.g. prefix "R" gives "RElements0.",
 * "RElements1.".
 */
package alnovio;

public class LobbyRoomList extends ListData {
    public LobbyRoomList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + "Elements.");
        this.elements = new TableInfo[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new TableInfo(message, str + "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameTypeId.LIST_ROOMS;
    }
}
