/*
 * Fold table action with no entries; isConnected reports false.
 */
package alnovio;

public class FoldAction extends PokerAction
{
	public FoldAction() {
	}

	@Override
	public String getType() {
		return TableActionType.Fold.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
