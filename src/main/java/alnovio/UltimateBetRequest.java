/*
 * Bet command carrying the ante and trips bonus amounts.
 */
package alnovio;

public class UltimateBetRequest extends BaseProtocolMessage{

	public UltimateBetRequest(long anteBet, long tripsBonusBet) {
		// An ante of 0 is still sent, but a trips bonus only when above 0, so (0, 0) yields an
		// ante entry only.
		if(anteBet>=0)
			addEntry(new AnteBetAction(anteBet));
		if(tripsBonusBet>0)
			addEntry(new TripsBonusBetParam(tripsBonusBet));
	}

	@Override
	public MessageType getDatatype() {
		return InfraEventType.GAME_ACTIONS;
	}
	
	@Override
	public String getType() {
		return ServerCommand.Bet.toString();
	}
	
	@Override
	public boolean isConnected() {
		return true;
	}
}
