/*
 * Extends the call-amount data with the acting seat and a pre-game button mask, and answers button
 * queries by testing bits of that mask.
 */
package alnovio;

public class PreBetOptions extends CallAmountBase 
{

	// Fields:

	public SeatedPlayer playerAtSeat;
	public int preGameButtons;

	public PreBetOptions(ProtocolMessage msg, String prefix)
			throws ProtocolParseException {
		super(msg, prefix);
		playerAtSeat = new SeatedPlayer(msg, prefix + "PlayerAtSeat.", null);
		preGameButtons = msg.getInt(prefix + "PreGameButtons", false);
	}

	/**
	 * Each button id is treated as a bit. For example, with a mask of 5, ids 1 and 4 are enabled
	 * and id 2 is not.
	 */
	@Override
	public boolean isButtonEnabled(int buttonId) {
		return (preGameButtons & buttonId) != 0;
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("preGameButtons = " + preGameButtons);
		sb.append("\n");

		sb.append("playerAtSeat = " + playerAtSeat);
		sb.append("\n");

		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype() {
		return GameActionType.PRE_BET_OPTIONS;
	}

}
