/*
 * Check table action with no entries; isConnected reports false.
 */
package alnovio;

public class CheckAction extends PokerAction
{
	public CheckAction() {
	}

	@Override
	public String getType() {
		return TableActionType.Check.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
