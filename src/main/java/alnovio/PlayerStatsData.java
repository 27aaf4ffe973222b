/*
 * Parses a player's experience, rank, status, country and best-hand stats from a protocol message,
 * on top of what the parent player info reads under the same prefix. Each key is read with the
 * flag false and a default, except the best-hand card entries, which are read with the flag true
 * once their count is known. toString lists every field of this class on its own line.
 */
package alnovio;

public class PlayerStatsData extends PlayerInfo {
    public int upperExperienceLevel;
    public int lowerExperienceLevel;
    public int experience;
    public int totalExperience;
    public int periodicExperience;
    /**
     * Filled from the RankValue key, and printed by toString under the label rankValue.
     */
    public int rankValue2;
    public int playerStatusId;
    public String playerStatusName;
    public float percentageInPlayerStatus;
    public int countryId;
    public String countryName;
    public String playerBestHand;
    public int[] playerBestHandCards;
    public long playerHighestWin;
    public String playerWinningPrecentage;
    public String playerHighestWinFormatted;
    public String statusName;
    public boolean isGuest;

    public PlayerStatsData(ProtocolMessage message, String prefix, MessageType type) throws ProtocolParseException {
        super(message, prefix, type);
        this.upperExperienceLevel = message.getInt(prefix + "UpperExperienceLevel", false, 0);
        this.lowerExperienceLevel = message.getInt(prefix + "LowerExperienceLevel", false, 0);
        this.experience = message.getInt(prefix + "Experience", false, 0);
        this.totalExperience = message.getInt(prefix + "TotalExperience", false, 0);
        this.periodicExperience = message.getInt(prefix + "PeriodicExperience", false, 0);
        this.rankValue2 = message.getInt(prefix + "RankValue", false, 0);
        this.playerStatusId = message.getInt(prefix + "PlayerStatusId", false, -1);
        this.playerStatusName = message.getStringOrDefault(prefix + "PlayerStatusName", false, null);
        this.percentageInPlayerStatus = message.getFloat(prefix + "PercentageInPlayerStatus", false, -1.0f);
        this.countryId = message.getInt(prefix + "CountryId", false, -1);
        this.countryName = message.getStringOrDefault(prefix + "CountryName", false, null);
        this.playerBestHand = message.getStringOrDefault(prefix + "PlayerBestHand", false, null);
        // Card keys are this base plus the index with no separator. For example, prefix "P." gives
        // "P.PlayerBestHandCards.Cards0", while the count lives at
        // "P.PlayerBestHandCards.Cards.~Count".
        String cardsPrefix = prefix + "PlayerBestHandCards.Cards";
        // The array length comes from the count key, so a missing count gives an empty array and
        // no card keys are read. A negative count makes the allocation throw
        // NegativeArraySizeException.
        this.playerBestHandCards = new int[message.getInt(cardsPrefix + ".~Count", false, 0)];
        int index = 0;
        while (index < this.playerBestHandCards.length) {
            // Each card is read with the flag true and no default, unlike every other key in this
            // constructor.
            this.playerBestHandCards[index] = message.getInt(cardsPrefix + index, true);
            ++index;
        }
        this.playerHighestWin = message.getLong(prefix + "PlayerHighestWin", false, -1L);
        this.playerWinningPrecentage = message.getStringOrDefault(prefix + "PlayerWinningPrecentage", false, null);
        this.playerHighestWinFormatted = message.getStringOrDefault(prefix + "PlayerHighestWinFormatted", false, null);
        // Defaults to the player status name parsed above, so this read must stay after that one.
        // If neither key is present, the field stays null.
        this.statusName = message.getStringOrDefault(prefix + "StatusName", false, this.playerStatusName);
        this.isGuest = message.getBoolean(prefix + "IsGuest", false, false);
    }

    @Override
    public String toString() {
        String upperLine = "upperExperienceLevel = " + this.upperExperienceLevel;
        String lowerLine = "lowerExperienceLevel = " + this.lowerExperienceLevel;
        String experienceLine = "experience = " + this.experience;
        String totalLine = "totalExperience = " + this.totalExperience;
        String periodicLine = "periodicExperience = " + this.periodicExperience;
        String rankLine = "rankValue = " + this.rankValue2;
        String statusIdLine = "playerStatusId = " + this.playerStatusId;
        String statusNameLine = "playerStatusName = " + this.playerStatusName;
        String percentageLine = "percentageInPlayerStatus = " + this.percentageInPlayerStatus;
        String countryIdLine = "countryId = " + this.countryId;
        String countryNameLine = "countryName = " + this.countryName;
        String bestHandLine = "playerBestHand = " + this.playerBestHand;
        // Arrays.toString prints the cards as a bracketed, comma-separated list, or [] when the
        // count was zero.
        String bestHandCardsLine = "playerBestHandCards = " + java.util.Arrays.toString(this.playerBestHandCards);
        String highestWinLine = "playerHighestWin = " + this.playerHighestWin;
        String winningLine = "playerWinningPrecentage = " + this.playerWinningPrecentage;
        String highestWinFormattedLine = "playerHighestWinFormatted = " + this.playerHighestWinFormatted;
        String statusLine = "statusName = " + this.statusName;
        String guestLine = "isGuest = " + this.isGuest;
        // Every line ends in a newline, including the last one. The parent's fields are not
        // included.
        return upperLine + "\n" + lowerLine + "\n" + experienceLine + "\n" + totalLine + "\n" + periodicLine + "\n" + rankLine + "\n" + statusIdLine + "\n" + statusNameLine + "\n" + percentageLine + "\n" + countryIdLine + "\n" + countryNameLine + "\n" + bestHandLine + "\n" + bestHandCardsLine + "\n" + highestWinLine + "\n" + winningLine + "\n" + highestWinFormattedLine + "\n" + statusLine + "\n" + guestLine + "\n";
    }



}
