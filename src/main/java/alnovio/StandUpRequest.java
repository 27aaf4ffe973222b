/*
 * Table action of type StandUp, sent with isConnected false.
 */
package alnovio;

public class StandUpRequest extends PokerAction
{
	public StandUpRequest() {
	}

	@Override
	public String getType() {
		return TableActionType.StandUp.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
