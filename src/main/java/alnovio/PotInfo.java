/*
 * Parses one pot: its id, its win amount with an optional text form, the players sharing it and a
 * collect flag. It also writes a labeled debug dump.
 */
package alnovio;

public class PotInfo extends GameMessage {
    /**
     * Joins three ints with underscores; for example 3, 0, 12 gives "3_0_12".
     */
    public static String formatKey(int first, int second, int third) {
        return first + "_" + second + "_" + third;
    }

    public boolean collectFromPlayers;
    public SeatedPlayer[] players;
    public int potId;
    public long winAmount;
    public String winAmountText;

    public PotInfo(ProtocolMessage message, String str) throws ProtocolParseException {
        this.potId = message.getInt(str + "PotId", true);
        this.winAmount = message.getLong(str + "WinAmount", true);
        // Reads the same WinAmount key as text; if there is none, it uses the decimal form of
        // winAmount.
        this.winAmountText = message.getStringOrDefault(str + "WinAmount", false, "" + this.winAmount);
        String playersPrefix = str + "Players";
        // The count is read under "<prefix>Players.~Count"; player i is then parsed under
        // "<prefix>Players<i>.".
        int count = message.getInt(playersPrefix + ".~Count", true);
        this.players = new SeatedPlayer[count];
        for (int i = 0; i < count; i++) {
            this.players[i] = new SeatedPlayer(message, playersPrefix + i + ".", null);
        }
        this.collectFromPlayers = message.getBoolean(str + "CollectFromPlayers", false, false);
    }

    @Override
    public void appendTo(StringBuffer stringBuffer) {
        super.appendTo(stringBuffer);
        stringBuffer.append("potId = " + this.potId);
        stringBuffer.append("\n");
        // The win amount is labeled potAmount here; winAmountText and collectFromPlayers are left
        // out of the dump.
        stringBuffer.append("potAmount = " + this.winAmount);
        stringBuffer.append("\n");
        appendMessageArray(stringBuffer, "players", this.players);
        stringBuffer.append("----\n");
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }
}
