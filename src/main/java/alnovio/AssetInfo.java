/*
 * Adds an asset id, read from "<prefix>AssetId" with -1 as the fallback, to the record its parent
 * parses under the same prefix, and appends that id to the debug dump.
 */
package alnovio;

public class AssetInfo extends BuddyListGroup {
    public int assetId;

    public AssetInfo(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str);
        this.assetId = message.getInt(str + "AssetId", false, -1);
    }

    @Override
    public void appendTo(StringBuffer stringBuffer) {
        super.appendTo(stringBuffer);
        stringBuffer.append("assetId = " + this.assetId);
        stringBuffer.append("\n");
        stringBuffer.append("----\n");
    }
}
