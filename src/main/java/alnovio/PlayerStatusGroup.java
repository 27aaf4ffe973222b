/*
 * Parses a named group of player statuses. The id, name, active flag and entry count are read with
 * the flag true. Each entry is built through the client hub's message factory with its own indexed
 * prefix, and appendTo lists the entries after the group fields.
 */
package alnovio;

public class PlayerStatusGroup extends GameMessage {
    public int groupId;
    public String groupName;
    public boolean groupActive;
    /**
     * Stays null, not empty, when the count is zero or negative, so code that reads it must check
     * for null.
     */
    public PlayerStatus[] assets = null;

    public PlayerStatusGroup(ProtocolMessage message, String prefix) throws ProtocolParseException {
        this.groupId = message.getInt(prefix + "GroupId", true);
        this.groupName = message.getString(prefix + "GroupName", true);
        this.groupActive = message.getBoolean(prefix + "GroupActive", true);
        int count = message.getInt(prefix + "Asset.~Count", true);
        if (count > 0) {
            this.assets = new PlayerStatus[count];
            int index = 0;
            while (index < count) {
                // The entry prefix has no trailing dot. For example, "G." with index 2 gives
                // "G.Asset2", which PlayerStatus extends to "G.Asset2.Id". The cast assumes the
                // hub's messages object is a ConfigObjectFactory.
                this.assets[index] = ((ConfigObjectFactory)ClientHub.getInstance().getMessages()).createPopup(message, prefix + "Asset" + index);
                ++index;
            }
        }
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        buffer.append("groupId = " + this.groupId);
        buffer.append("\n");
        buffer.append("groupName = " + this.groupName);
        buffer.append("\n");
        buffer.append("groupActive = " + this.groupActive);
        buffer.append("\n");
        if (this.assets != null) {
            buffer.append("Asset-List:");
            buffer.append("\n--------------\n");
            PlayerStatus[] assetList = this.assets;
            int count = assetList.length;
            int index = 0;
            while (index < count) {
                PlayerStatus asset = assetList[index];
                asset.appendTo(buffer);
                ++index;
            }
        }
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST_ASSET_ITEMS;
    }

}
