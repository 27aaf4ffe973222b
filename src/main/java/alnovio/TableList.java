/*
 * Lists table rows. The parent reads the count under "<str>Elements." and row i is read under
 * "<str>Elements<i>.", so str "T." puts row 0 at "T.Elements0.".
 */
package alnovio;

public class TableList extends ListData {
    public TableList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + "Elements.");
        this.elements = new TableRowInfo[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new TableRowInfo(message, str + "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameTypeId.LIST_TABLES;
    }
}
