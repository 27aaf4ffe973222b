/*
 * Builds a list whose entries come from the message factory's createPopupList; the parent reads
 * the count under the fixed prefix "Elements.", and entry i is read under "Elements<i>.", whatever
 * str is.
 */
package alnovio;

public class AssetItemList extends ListData {
    public AssetItemList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, "Elements.");
        this.elements = new PlayerStatusGroup[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = ((ConfigObjectFactory) ClientHub.getInstance().getMessages()).createPopupList(message, "Elements" + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST_ASSET_ITEMS;
    }
}
