/*
 * Adds status and experience-level fields to the account profile parsed under the same prefix. It
 * also updates a static buy button segment that all instances share. appendTo prints the parent's
 * text followed by these fields and the current static segment.
 */
package alnovio;

public class PlayerStatusConfig extends AccountProfile {
    public int upperExperienceLevel2;
    public int lowerExperienceLevel2;
    public int rankValue;
    public String statusId;
    public String playerStatusId;
    public String playerStatusName;
    public float percentageInPlayerStatus;
    /**
     * Shared across instances and overwritten by every parse. When GameBuyButtonSegment is absent,
     * the current value is passed as the default, so the last received value carries over.
     */
    public static int buyButtonSegment = 0;

    public PlayerStatusConfig(ProtocolMessage message, String prefix) throws ProtocolParseException {
        super(message, prefix);
        this.upperExperienceLevel2 = message.getInt(prefix + "UpperExperienceLevel", false, 0);
        this.lowerExperienceLevel2 = message.getInt(prefix + "LowerExperienceLevel", false, 0);
        this.rankValue = message.getInt(prefix + "RankValue", false, 0);
        this.statusId = message.getStringOrDefault(prefix + "StatusId", false, null);
        // Unlike statusId, which defaults to null, this field defaults to an empty string.
        this.playerStatusId = message.getStringOrDefault(prefix + "PlayerStatusId", false, "");
        this.playerStatusName = message.getStringOrDefault(prefix + "PlayerStatusName", false, null);
        this.percentageInPlayerStatus = message.getFloat(prefix + "PercentageInPlayerStatus", false, 0.0f);
        // Assigns the static field from an instance constructor, so building any config can change
        // the value that other instances print.
        buyButtonSegment = message.getInt(prefix + "GameBuyButtonSegment", false, buyButtonSegment);
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        buffer.append("upperExperienceLevel = " + this.upperExperienceLevel2);
        buffer.append("\n");
        buffer.append("lowerExperienceLevel = " + this.lowerExperienceLevel2);
        buffer.append("\n");
        buffer.append("rankValue = " + this.rankValue);
        buffer.append("\n");
        buffer.append("statusId = " + this.statusId);
        buffer.append("\n");
        buffer.append("playerStatusId = " + this.playerStatusId);
        buffer.append("\n");
        buffer.append("playerStatusName = " + this.playerStatusName);
        buffer.append("\n");
        buffer.append("percentageInPlayerStatus = " + this.percentageInPlayerStatus);
        buffer.append("\n");
        // Prints the static value, which may have come from a later parse than the one that built
        // this instance.
        buffer.append("buyButtonSegment = " + buyButtonSegment);
        buffer.append("\n");
    }



}
