/*
 * Collects two bit masks from integer arrays in a ProtocolMessage: advertiser initialisation flags
 * and offer-wall flags. Each mask is the OR of every listed value, and an absent array leaves its
 * mask 0. The message's text form is kept as source. hasOfferWallFlag tests bits against the
 * offer-wall mask.
 */
package alnovio;

public class MarketingAccountInfo extends GameMessage {
    private int advertiserInitFlags = 0;
    private int offerWallFlags = 0;
    public final String source;

    public MarketingAccountInfo(ProtocolMessage m, String prefix) throws ProtocolParseException {
        this.source = m.toString();
        int[] temp = m.getIntArray("MarketingAdvertiserInitialize", false);
        if (temp != null) {
            for (int flag : temp) {
                addAdvertiserFlag(flag);
            }
        }
        int[] offerWalls = m.getIntArray("MarketingProvidersOfferWalls", false);
        if (offerWalls != null) {
            for (int offerWallFlag : offerWalls) {
                addOfferWallFlag(offerWallFlag);
            }
        }
    }

    private void addAdvertiserFlag(int flag) {
        this.advertiserInitFlags |= flag;
    }

    private void addOfferWallFlag(int flag) {
        this.offerWallFlags |= flag;
    }

    public boolean hasOfferWallFlag(int flag) {
        // True when any bit is shared. For example, listed flags [1, 4] give mask 5: flag 4
        // returns true, flag 2 returns false, and flag 6 returns true through bit 4. Flag 0 always
        // returns false.
        return (this.offerWallFlags & flag) > 0;
    }

    @Override
    public void appendTo(StringBuffer buff) {
        super.appendTo(buff);
        buff.append("marketingAdvertiserInitialize = " + this.advertiserInitFlags);
        buff.append("\n");
        buff.append("marketingProvidersOfferWalls = " + this.offerWallFlags);
        buff.append("\n");
        buff.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.MARKETING_ACCOUNT_INFO;
    }
}
