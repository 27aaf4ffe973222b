/*
 * Builds account info from the message by delegating to the hub's message factory.
 */
package alnovio;

final class AccountInfoFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createAccountInfo2(data, prefix);
	}
}
