/*
 * Lists rush table entries. The parent reads the count under "<str>Elements." and entry i is read
 * under "<str>Elements<i>.", so str "R." puts the third entry at "R.Elements2.".
 */
package alnovio;

public class RushCategoryList extends ListData {
    public RushCategoryList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + "Elements.");
        this.elements = new RushTableInfo[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new RushTableInfo(message, str + "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameTypeId.LIST_RUSH_CATEGORIES;
    }
}
