package alnovio;

final class ListLanguagesFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		// Fetches the hub per call; parse errors propagate as ProtocolParseException.
		return ClientHub.getInstance().getMessages().createLanguageList(data, prefix);
	}
}
