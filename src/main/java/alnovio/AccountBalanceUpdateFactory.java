/*
 * Builds an account balance update from the message by delegating to the hub's message factory.
 */
package alnovio;

final class AccountBalanceUpdateFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createAccountBalanceUpdate(data, prefix);
	}

}
