/*
 * Lists tournament types. The parent reads the count under "<str>Elements." and type i is read
 * under "<str>Elements<i>.", so str "Y." puts type 0 at "Y.Elements0.".
 */
package alnovio;

public class TourTypeList extends ListData {
    public TourTypeList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + "Elements.");
        this.elements = new TourTypeInfo[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new TourTypeInfo(message, str + "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameTypeId.LIST_TOUR_TYPES;
    }
}
