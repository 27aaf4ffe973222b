/*
 * Requests permission for a game type, sending the type and the table id as strings, with the
 * table id in the Action field.
 */
package alnovio;

public class GamePermissionRequest extends BaseProtocolMessage
{
	public GamePermissionRequest(int gameType, int tableId) {
		setField("GameType", Integer.toString(gameType));
		setField("Action", Integer.toString(tableId));
	}

	@Override
	public MessageType getDatatype() {
		return GameTypeId.GAME_PERMISSION;
	}

	@Override
	public String getType() {
		return ServerCommand.GetGameTypePermission.toString();
	}

	@Override
	public boolean isConnected() {
		return true;
	}
}
