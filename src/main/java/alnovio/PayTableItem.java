/*
 * Plain holder for one pay-table row, holding either a title alone or a key with its ratio text.
 * It appends nothing to a buffer and reports no datatype.
 */
package alnovio;

public class PayTableItem extends GameMessage {
    public String title;
    public String key;
    public String ratio;

    public PayTableItem(String title) {
        this.title = title;
    }

    public PayTableItem(String key, String ratio) {
        this.key = key;
        this.ratio = ratio;
    }

    @Override
    public void appendTo(StringBuffer buffer) {
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }
}
