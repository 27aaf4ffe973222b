/*
 * Play command with an optional action; a null action sends no Action entry, otherwise the enum
 * name is sent, such as PlayBet2X.
 */
package alnovio;

public class UltimatePlayRequest extends BaseProtocolMessage{

	public UltimatePlayRequest(UltimateAction action) {
		if(action != null)
			addEntry(new PlayActionParam(action.toString()));
	}

	@Override
	public MessageType getDatatype() {
		return InfraEventType.GAME_UPDATE;
	}
	
	@Override
	public String getType() {
		return ServerCommand.Play.toString();
	}
	
	@Override
	public boolean isConnected() {
		return false;
	}
}
