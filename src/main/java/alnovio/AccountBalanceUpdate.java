/*
 * Parses a balance-change message from a key-value ProtocolMessage. The coin and diamond balances
 * are required keys. An optional list of asset changes is read by count and then by index under
 * the same prefix. appendTo writes all of it into a debug buffer after the superclass output.
 */
package alnovio;

public class AccountBalanceUpdate extends GameMessage {
    public AssetUpdate[] assets = null;
    public long balance;
    public int diamondsBalance;

    public AccountBalanceUpdate(ProtocolMessage m, String prefix) throws ProtocolParseException {
        this.balance = m.getLong(prefix + "Balance", true);
        this.diamondsBalance = m.getInt(prefix + "DiamondsBalance", true);
        // A missing count gives 0, which leaves assets null rather than an empty array; appendTo
        // checks for that null.
        int assetsCount = m.getInt(prefix + "Assets.~Count", false, 0);
        if (assetsCount > 0) {
            this.assets = new AssetUpdate[assetsCount];
            for (int i = 0; i < this.assets.length; i++) {
                // Each asset gets its own sub-prefix. For example, prefix "P" gives "PAssets0",
                // and AssetUpdate then reads "PAssets0.Id" and "PAssets0.Amount".
                this.assets[i] = new AssetUpdate(this, m, prefix + "Assets" + i);
            }
        }
    }

    @Override
    public void appendTo(StringBuffer buff) {
        super.appendTo(buff);
        buff.append("balance = " + this.balance);
        buff.append("\n");
        buff.append("diamondsBalance = " + this.diamondsBalance);
        if (this.assets != null) {
            for (AssetUpdate asset : this.assets) {
                asset.appendDebugInfo(buff);
            }
        }
        buff.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.ACCOUNT_BALANCE_UPDATE;
    }
}
