/*
 * Adds to the player info item an asset id, read under the same prefix with -1 passed as default,
 * and appends that id to the parent's text form.
 */
package alnovio;

public class AssetEntry
extends PlayerInfoItem {
    public int assetId;

    public AssetEntry(ProtocolMessage message, String prefix, MessageType type) throws ProtocolParseException {
        super(message, prefix, type);
        this.assetId = message.getInt(prefix + "AssetId", false, -1);
    }

    @Override
    public String toString() {
        return super.toString() + ", assetId=" + this.assetId;
    }
}
