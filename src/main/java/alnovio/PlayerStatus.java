/*
 * Describes one player status tier, parsed from keys below a given prefix: its ids, name, active
 * flag, texts, and rank and experience bounds. Id, name and active are read with the flag true,
 * and the rest with the flag false. appendTo writes each field on its own line without the
 * parent's text, and createDatatype returns null.
 */
package alnovio;

public class PlayerStatus extends GameMessage {
    public int id;
    public String name;
    public boolean active;
    public String requirement;
    public String description;
    public String statusName;
    public String xpDescription;
    public int statusId;
    public int minRankLevel;
    public int maxRankLevel;
    public int minExperience;
    public int maxExperience;

    /**
     * Keys here add their own leading dot, so the prefix must not end in one. PlayerStatusGroup passes,
     * for example, "X.Asset2", which gives "X.Asset2.Id".
     */
    public PlayerStatus(ProtocolMessage message, String prefix) throws ProtocolParseException {
        this.id = message.getInt(prefix + ".Id", true);
        this.statusId = message.getInt(prefix + ".StatusId", false, -1);
        this.name = message.getString(prefix + ".Name", true);
        // Falls back to the name read just above, so these two reads must keep their order.
        this.statusName = message.getStringOrDefault(prefix + ".StatusName", false, this.name);
        this.active = message.getBoolean(prefix + ".Active", true);
        this.requirement = message.getString(prefix + ".Requirement", false);
        this.description = message.getString(prefix + ".Description", false);
        // These four bound reads pass no default, unlike statusId, so an absent key yields
        // whatever this getInt overload returns.
        this.minRankLevel = message.getInt(prefix + ".MinRankLevel", false);
        this.maxRankLevel = message.getInt(prefix + ".MaxRankLevel", false);
        this.minExperience = message.getInt(prefix + ".MinExperience", false);
        this.maxExperience = message.getInt(prefix + ".MaxExperience", false);
        // The fallback text keeps its #XP# marker as is, because nothing in this class replaces
        // it.
        this.xpDescription = message.getStringOrDefault(prefix + ".XPDescription", false, "Get #XP# more XP to get to this status");
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        buffer.append("id = " + this.id);
        buffer.append("\n");
        buffer.append("name = " + this.name);
        buffer.append("\n");
        buffer.append("active = " + this.active);
        buffer.append("\n");
        buffer.append("requirement = " + this.requirement);
        buffer.append("\n");
        buffer.append("description = " + this.description);
        buffer.append("\n");
        buffer.append("statusName = " + this.statusName);
        buffer.append("\n");
        buffer.append("xPDescription = " + this.xpDescription);
        buffer.append("\n");
        buffer.append("statusId = " + this.statusId);
        buffer.append("\n");
        buffer.append("minRankLevel = " + this.minRankLevel);
        buffer.append("\n");
        buffer.append("maxRankLevel = " + this.maxRankLevel);
        buffer.append("\n");
        buffer.append("minExperience = " + this.minExperience);
        buffer.append("\n");
        buffer.append("maxExperience = " + this.maxExperience);
        buffer.append("\n");
    }

    @Override
    protected MessageType createDatatype() {
        // Returns null, so a status carries no message type of its own; PlayerStatusGroup holds
        // statuses as entries.
        return null;
    }
}
