/*
 * Holds one asset change read from the required keys prefix.Id and prefix.Amount, and writes both
 * as a labelled block in debug output. It also keeps a reference to the AccountBalanceUpdate that
 * parsed it.
 */
package alnovio;

public class AssetUpdate {
    public int amount;
    final AccountBalanceUpdate owner;
    public int id;

    public AssetUpdate(AccountBalanceUpdate owner, ProtocolMessage m, String prefix) throws ProtocolParseException {
        this.owner = owner;
        this.id = m.getInt(prefix + ".Id", true);
        this.amount = m.getInt(prefix + ".Amount", true);
    }

    public void appendDebugInfo(StringBuffer buff) {
        buff.append("Updated Asset:");
        buff.append("\n");
        buff.append("id = " + this.id);
        buff.append("\n");
        buff.append("amount = " + this.amount);
        buff.append("\n");
    }
}
