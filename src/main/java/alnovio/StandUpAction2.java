package alnovio;

public class StandUpAction2 extends PokerAction
{
	/**
	 * Has no parameters; the action name alone describes it.
	 */
	public StandUpAction2() {
	}

	@Override
	public String getType() {
		return ActionType3.StandUp.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
