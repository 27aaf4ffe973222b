package alnovio;

final class ListLanguagesFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		// Fetches the hub per call; parse errors propagate as ProtocolException2.
		return ClientHub.getInstance().getMessages().createLanguageList(data, prefix);
	}
}
