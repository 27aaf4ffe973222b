/*
 * Builds a player's account snapshot from a ProtocolMessage, reading every field under a
 * caller-supplied key prefix. Identity, balances, rank, experience and the two experience bounds
 * are required. The remaining keys fall back to defaults when they are absent. A last-achievement
 * record is created through the client hub's message factory only when its Url key exists. The
 * object then serves debug dumps, third-party membership checks, and an Intent that carries a
 * subset of fields to a widget.
 */
package alnovio;

import android.content.Intent;

public class AccountProfile extends GameMessage {
    public final String accountId;
    public long balance;
    public int diamondsBalance;
    public final String appJoltUserSegment;
    public boolean ageGateActive;
    public final boolean existingAccount;
    public long experience;
    public String imageUrl;
    public final boolean justRegistered;
    public LastAchievement lastAchievement;
    public long lowerExperienceLevel;
    public String name;
    public int newConversations;
    public int newPromotionsCount;
    public int onlineFriendsCount;
    public long periodicExperience;
    public int position;
    public int rank;
    public String registrationProcess;
    /**
     * Ids read from the HasThirdParties key. hasThirdParty treats null or an empty array as "no
     * third party".
     */
    private int[] thirdParties;
    public long totalExperience;
    public long upperExperienceLevel;

    public AccountProfile(ProtocolMessage m, String prefix) throws ProtocolParseException {
        this.accountId = m.getString(prefix + "AccountId", true);
        this.name = m.getString(prefix + "Name", true);
        this.imageUrl = m.getString(prefix + "ImageUrl", true);
        this.balance = m.getLong(prefix + "Balance", true);
        this.diamondsBalance = m.getInt(prefix + "DiamondsBalance", true);
        this.rank = m.getInt(prefix + "RankValue", true);
        // Optional; an absent key gives an empty string rather than null.
        this.registrationProcess = m.getStringOrDefault(prefix + "RegistrationProccess", false, "");
        // The Url key alone decides whether the sub-record is built. Otherwise the field stays
        // null, and appendTo prints "lastAchievement = null" and skips its details.
        if (m.containsKey(prefix + "LastAchievement.Url")) {
            this.lastAchievement = ClientHub.getInstance().getMessages().createLastAchievement(m, prefix + "LastAchievement.");
        }
        this.experience = m.getLong(prefix + "Experience", true);
        // Falls back to the Experience value read just above, so Experience must be parsed first.
        // For example, Experience 1200 with no TotalExperience key gives totalExperience 1200.
        this.totalExperience = m.getLong(prefix + "TotalExperience", false, this.experience);
        this.periodicExperience = m.getLong(prefix + "PeriodicExperience", false, 0L);
        this.lowerExperienceLevel = m.getLong(prefix + "LowerExperienceLevel", true);
        this.upperExperienceLevel = m.getLong(prefix + "UpperExperienceLevel", true);
        this.position = m.getInt(prefix + "Position", false, -1);
        this.justRegistered = m.getBoolean(prefix + "JustRegistered", false, false);
        this.existingAccount = m.getBoolean(prefix + "ExistingAccount", false, false);
        this.onlineFriendsCount = m.getInt(prefix + "OnlineFriendsCount", false, 0);
        this.newConversations = m.getInt(prefix + "NewConversations", false, 0);
        this.newPromotionsCount = m.getInt(prefix + "NewPromotionsCount", false, 0);
        this.thirdParties = m.getIntArray(prefix + "HasThirdParties", false);
        // Unlike registrationProcess, this optional string defaults to null, not empty.
        this.appJoltUserSegment = m.getStringOrDefault(prefix + "AppJoltUserSegment", false, null);
        this.ageGateActive = m.getBoolean(prefix + "AgeGateActive", false, false);
    }

    /**
     * Linear scan of the stored ids. For example, thirdParties {3, 7} returns true for 7 and false
     * for 5.
     */
    public boolean hasThirdParty(int thirdPartyId) {
        if (this.thirdParties == null || this.thirdParties.length == 0) {
            return false;
        }
        for (int i = 0; i < this.thirdParties.length; i++) {
            if (this.thirdParties[i] == thirdPartyId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal array reference itself, so changes a caller makes to it are seen by
     * hasThirdParty.
     */
    public int[] getThirdParties() {
        return this.thirdParties;
    }

    @Override
    public void appendTo(StringBuffer buff) {
        super.appendTo(buff);
        buff.append("accountId = " + this.accountId);
        buff.append("\n");
        buff.append("name = " + this.name);
        buff.append("\n");
        buff.append("imageUrl = " + this.imageUrl);
        buff.append("\n");
        buff.append("balance = " + this.balance);
        buff.append("\n");
        buff.append("diamondsBalance = " + this.diamondsBalance);
        buff.append("\n");
        buff.append("rank = " + this.rank);
        buff.append("\n");
        buff.append("registrationProccess = " + this.registrationProcess);
        buff.append("\n");
        buff.append("lastAchievement = " + this.lastAchievement);
        buff.append("\n");
        buff.append("justRegistered = " + this.justRegistered);
        buff.append("\n");
        buff.append("existingAccount = " + this.existingAccount);
        buff.append("\n");
        // The achievement's own fields follow the summary line, only when the record exists.
        if (this.lastAchievement != null) {
            this.lastAchievement.appendTo(buff);
        }
        buff.append("experience = " + this.experience);
        buff.append("\n");
        buff.append("totalExperience = " + this.totalExperience);
        buff.append("\n");
        buff.append("periodicExperience = " + this.periodicExperience);
        buff.append("\n");
        // The debug labels differ from the field names: the lower and upper experience levels
        // print as minimum and maximum rank level.
        buff.append("minimumRankLevel = " + this.lowerExperienceLevel);
        buff.append("\n");
        buff.append("maximumRankLevel = " + this.upperExperienceLevel);
        buff.append("\n");
        buff.append("position = " + this.position);
        buff.append("\n");
        buff.append("appJoltUserSegment = " + this.appJoltUserSegment);
        buff.append("\n");
        appendIntArray(buff, "thirdParties", this.thirdParties);
        buff.append("ageGateActive = " + this.ageGateActive);
        buff.append("\n");
        buff.append("----\n");
    }

    /**
     * Packs the account id, both balances, rank and image URL into an Intent with a fixed action
     * string. The method only builds the Intent; it does not send or broadcast it.
     */
    public Intent createWidgetIntent() {
        Intent intent = new Intent("com.telletia.widget.UpdateAccountInfo");
        intent.putExtra("AccountId", this.accountId);
        intent.putExtra("Balance", this.balance);
        intent.putExtra("DiamondsBalance", this.diamondsBalance);
        intent.putExtra("Rank", this.rank);
        intent.putExtra("ImageUrl", this.imageUrl);
        return intent;
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }
}
