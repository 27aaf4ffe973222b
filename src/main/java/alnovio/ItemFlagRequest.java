/*
 * Builds a SetGoodsVisibility message for one item, with the item's id as GoodsId and the flag as
 * Show.
 */
package alnovio;

public class ItemFlagRequest extends BaseProtocolMessage {

    public ItemFlagRequest(ItemData item, boolean flag) {
        setField("GoodsId", item.id);
        // The flag goes out as the text "True" or "False", not as a number.
        setField("Show", flag ? "True" : "False");
    }

    @Override
    public String getType() {
        return "SetGoodsVisibility";
    }

    @Override
    public MessageType getDatatype() {
        // No reply type is named for this message.
        return null;
    }
}
