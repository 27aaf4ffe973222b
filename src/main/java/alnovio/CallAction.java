/*
 * Call table action with no entries; isConnected reports false.
 */
package alnovio;

public class CallAction extends PokerAction
{
	public CallAction() {
	}

	@Override
	public String getType() {
		return TableActionType.Call.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
