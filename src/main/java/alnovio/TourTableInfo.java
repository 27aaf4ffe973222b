/*
 * Parses one tournament table row into display strings: a name and category, amounts formatted by
 * NumberUtils.formatCompactCount, an active flag and a description. It writes them all to a
 * labeled debug dump.
 */
package alnovio;

public class TourTableInfo extends GameMessage {
    public String description;
    public String diamondsEntryFee;
    public String entryFee;
    public String houseFee;
    public boolean isActive;
    public String name;
    public String prize;
    public int tableCategory;
    public String smallBlind;
    public String bigBlind;

    public TourTableInfo(ProtocolMessage message, String str) throws ProtocolParseException {
        this.name = message.getString(str + "Name", true);
        this.tableCategory = message.getInt(str + "TableCategory", true);
        // The entry fee, diamonds fee and house fee are set only when their key exists; otherwise
        // they stay null, so the dump prints "null" for the first two.
        if (message.containsKey(str + "EntryFee")) {
            this.entryFee = NumberUtils.formatCompactCount(message.getInt(str + "EntryFee", true));
        }
        if (message.containsKey(str + "DiamondsEntryFee")) {
            this.diamondsEntryFee = NumberUtils.formatCompactCount(message.getInt(str + "DiamondsEntryFee", true));
        }
        // Blinds and prize are always assigned; a missing key is formatted as 0.
        this.smallBlind = NumberUtils.formatCompactCount(message.getInt(str + "SmallBlind", false, 0));
        this.bigBlind = NumberUtils.formatCompactCount(message.getInt(str + "BigBlind", false, 0));
        this.prize = NumberUtils.formatCompactCount(message.getInt(str + "Prize", false, 0));
        if (message.containsKey(str + "HouseFee")) {
            this.houseFee = NumberUtils.formatCompactCount(message.getInt(str + "HouseFee", true));
        }
        // isActive falls back to true and description to an empty string.
        this.isActive = message.getBoolean(str + "IsActive", false, true);
        this.description = message.getStringOrDefault(str + "Description", false, "");
    }

    @Override
    public void appendTo(StringBuffer stringBuffer) {
        super.appendTo(stringBuffer);
        stringBuffer.append("name = " + this.name);
        stringBuffer.append("\n");
        stringBuffer.append("tableCategory = " + this.tableCategory);
        stringBuffer.append("\n");
        // houseFee is parsed but never written to this dump.
        stringBuffer.append("entryFee = " + this.entryFee);
        stringBuffer.append("\n");
        stringBuffer.append("diamondsEntryFee = " + this.diamondsEntryFee);
        stringBuffer.append("\n");
        stringBuffer.append("smallBlind = " + this.smallBlind);
        stringBuffer.append("\n");
        stringBuffer.append("bigBlind = " + this.bigBlind);
        stringBuffer.append("\n");
        stringBuffer.append("prize = " + this.prize);
        stringBuffer.append("\n");
        stringBuffer.append("isActive = " + this.isActive);
        stringBuffer.append("\n");
        stringBuffer.append("description = " + this.description);
        stringBuffer.append("\n");
        stringBuffer.append("----\n");
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }
}
