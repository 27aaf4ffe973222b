/*
 * Bet table action that carries an amount entry only when the amount is non-negative; isConnected
 * reports false.
 */
package alnovio;

public class BetAction extends PokerAction
{
	public BetAction(long amount) {

		if (amount >= 0)
			addEntry(new AmountParam(amount));
	}

	@Override
	public String getType() {
		return TableActionType.Bet.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
