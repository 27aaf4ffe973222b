/*
 * Lists virtual goods categories. The parent reads the count under "<str>Elements." and category i
 * is read under "<str>Elements<i>.", so str "G." puts category 0 at "G.Elements0.".
 */
package alnovio;

public class VirtualGoodsList extends ListData {
    public VirtualGoodsList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + "Elements.");
        this.elements = new GoodsCategory[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new GoodsCategory(message, str + "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameTypeId.LIST_VIRTUAL_GOODS;
    }
}
