package alnovio;

final class EmailSentFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) {
		// No throws clause, so createEmailSent cannot declare ProtocolParseException.
		return ClientHub.getInstance().getMessages().createEmailSentRequest(data, prefix);
	}
}
