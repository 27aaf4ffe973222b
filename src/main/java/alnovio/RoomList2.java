package alnovio;

public class RoomList2 extends ListData {
    public RoomList2(ProtocolMessage message, String str) throws ProtocolException2 {
        // The count is read under "Elements.". Room i is read under "Elements" + i + ".".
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
