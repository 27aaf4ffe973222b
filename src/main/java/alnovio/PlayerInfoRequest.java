/*
 * Requests a player's info by id, with a flag that says whether extra data is wanted; isConnected
 * is inherited.
 */
package alnovio;

public class PlayerInfoRequest extends BaseProtocolMessage
{
	public PlayerInfoRequest(String playerId, boolean extraData) {
		setField("PlayerId", playerId);
		setField("ExtraData", extraData);
	}
	@Override
	public MessageType getDatatype() {
		return GameTypeId.PLAYER_INFO;
	}
	@Override
	public String getType() {
		return ServerCommand.GetPlayerInfo.toString();
	}
}
