/*
 * Adds to the buddy list entry an asset id, read under the same prefix with -1 passed as default,
 * and shows it after the parent's text.
 */
package alnovio;

public class AssetReference
extends BuddyList {
    public int assetId;

    public AssetReference(ProtocolMessage message, String prefix) throws ProtocolParseException {
        super(message, prefix);
        this.assetId = message.getInt(prefix + "AssetId", false, -1);
    }

    @Override
    public String toString() {
        return super.toString() + ", assetId=" + this.assetId;
    }
}
