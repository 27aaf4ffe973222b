/*
 * Builds game settings from the data through the hub's message factory.
 */
package alnovio;

final class GameSettingsFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createGameSettings(data, prefix);
	}

}
