/*
 * Parses one row of a table list from a protocol message, reading each field under a key prefix.
 * Blinds and buy-ins are kept as compact display strings, not numbers. appendTo writes the fields
 * as "key = value" lines, closed by a "----" line.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class TableRowInfo extends GameMessage {
    public String tableId;
    public String name;
    public int seatCount;
    public int playersCount;
    public String smallBlind;
    public String bigBlind;
    public String buyInMin;
    public String buyInMax;

    /**
     * str is the key prefix: with "Row1", the id is read from "Row1TableId" and the seat count
     * from "Row1SeatCount".
     */
    public TableRowInfo(ProtocolMessage message, String str) throws ProtocolParseException {
        this.tableId = message.getString(str + "TableId", true);
        // This is the fallback for an absent Name: the translated TABLE word, a space, then the
        // shortened table id. That is why tableId must be read first.
        String defaultName = TelletiaPokerApplication.applyScreenSize().initPopups().translate("TABLE") + " " + PokerTableData.shortenId(this.tableId);
        this.name = message.getStringOrDefault(str + "Name", false, defaultName);
        this.seatCount = message.getInt(str + "SeatCount", true);
        this.playersCount = message.getInt(str + "PlayersCount", true);
        // Each amount is read as a long and kept only in its compact formatted form.
        this.smallBlind = NumberUtils.formatCompactCount(message.getLong(str + "SmallBlind", true));
        this.bigBlind = NumberUtils.formatCompactCount(message.getLong(str + "BigBlind", true));
        this.buyInMin = NumberUtils.formatCompactCount(message.getLong(str + "BuyInMin", true));
        this.buyInMax = NumberUtils.formatCompactCount(message.getLong(str + "BuyInMax", true));
    }

    @Override
    public void appendTo(StringBuffer stringBuffer) {
        super.appendTo(stringBuffer);
        stringBuffer.append("name = " + this.name);
        stringBuffer.append("\n");
        stringBuffer.append("tableId = " + this.tableId);
        stringBuffer.append("\n");
        stringBuffer.append("seatCount = " + this.seatCount);
        stringBuffer.append("\n");
        stringBuffer.append("playersCount = " + this.playersCount);
        stringBuffer.append("\n");
        stringBuffer.append("smallBlind = " + this.smallBlind);
        stringBuffer.append("\n");
        stringBuffer.append("bigBlind = " + this.bigBlind);
        stringBuffer.append("\n");
        stringBuffer.append("buyInMin = " + this.buyInMin);
        stringBuffer.append("\n");
        stringBuffer.append("buyInMax = " + this.buyInMax);
        stringBuffer.append("\n");
        stringBuffer.append("----\n");
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }
}
