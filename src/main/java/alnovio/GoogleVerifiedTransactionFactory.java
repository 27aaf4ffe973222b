/*
 * Builds a Google-verified purchase transaction from the data through the hub's message factory.
 */
package alnovio;

final class GoogleVerifiedTransactionFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createGoogleVerifiedTransaction(data, prefix);
	}

}
