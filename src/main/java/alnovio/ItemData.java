/*
 * Holds one item id, which ItemFlagRequest sends as its GoodsId field.
 */
package alnovio;

public class ItemData {
    public final String id;

    public ItemData(String id) {
        this.id = id;
    }
}
