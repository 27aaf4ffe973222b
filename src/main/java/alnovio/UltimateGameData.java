/*
 * Table id, game mode and game style, read from fixed top-level keys.
 */
package alnovio;

public class UltimateGameData extends GameMessage{
	
	public int tableId;
	public GameMode gameType;
	public GameStyle gameStyle;
	
	public UltimateGameData(ProtocolMessage message, String prefix) throws ProtocolParseException {
		tableId = message.getInt("TableId", false);
		String gameTypeString = message.getStringOrDefault("GameType", false, null);
		// Mode and style stay null when their strings are absent.
		if(gameTypeString != null)
			gameType = GameMode.fromValue(gameTypeString);
		String gameStyleString = message.getStringOrDefault("GameStyle", false, null);
		if(gameStyleString != null)
			gameStyle = GameStyle.fromValue(gameStyleString);
	}

	@Override
	protected MessageType createDatatype() {
		return GameActionType.ULTIMATE_GAME_DATA;
	}	
}
