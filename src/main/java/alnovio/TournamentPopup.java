/*
 * Adds a tour-over flag, a position and a formatted entry fee to the popup its parent parses, and
 * reports TOUR_POPUP as its message type.
 */
package alnovio;

public class TournamentPopup extends PopupData {
    public String entryFee;
    public boolean isTourOver;
    public int position;

    public TournamentPopup(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str);
        this.isTourOver = message.getBoolean(str + "IsTourOver", true);
        this.position = message.getInt(str + "Position", false, 0);
        int fee = message.getInt(str + "EntryFee", false, 0);
        // A fee of 0 or less, including the default 0, leaves entryFee null, and the dump then
        // shows "entryFee = null". A fee such as 1500 is formatted instead.
        if (fee > 0) {
            this.entryFee = NumberUtils.formatCompactCount(fee);
        }
    }

    @Override
    public void appendTo(StringBuffer stringBuffer) {
        super.appendTo(stringBuffer);
        stringBuffer.append("isTourOver = " + this.isTourOver);
        stringBuffer.append("\n");
        stringBuffer.append("position = " + this.position);
        stringBuffer.append("\n");
        stringBuffer.append("entryFee = " + this.entryFee);
        stringBuffer.append("\n");
        stringBuffer.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return GameActionType.TOUR_POPUP;
    }
}
