/*
 * Lists tournament tables. The parent reads the count under "<str>Elements." and table i is read
 * under "<str>Elements<i>.", so str "L." puts table 1 at "L.Elements1.".
 */
package alnovio;

public class TourTableList extends ListData {
    public TourTableList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + "Elements.");
        this.elements = new TourTableInfo[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new TourTableInfo(message, str + "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameTypeId.LIST_TOUR_TABLES;
    }
}
