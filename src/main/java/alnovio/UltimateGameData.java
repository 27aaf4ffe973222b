package alnovio;

public class UltimateGameData extends GameMessage{
	
	public int tableId;
	public GameType2 gameType;
	public GameStyle gameStyle;
	
	/**
	 * These keys are read at the top level of the message, without the prefix.
	 */
	public UltimateGameData(ProtocolMessage message, String prefix) throws ProtocolException2 {
		tableId = message.getInt("TableId", false);
		String gameTypeString = message.getStringOrDefault("GameType", false, null);
		// gameType and gameStyle stay null when their keys are absent.
		if(gameTypeString != null)
			gameType = GameType2.fromValue(gameTypeString);
		String gameStyleString = message.getStringOrDefault("GameStyle", false, null);
		if(gameStyleString != null)
			gameStyle = GameStyle.fromValue(gameStyleString);
	}

	@Override
	protected MessageType createDatatype() {
		return GameActionType.ULTIMATE_GAME_DATA;
	}	
}
