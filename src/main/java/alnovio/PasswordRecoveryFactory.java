/*
 * Builds a password recovery message from the data through the hub's message factory.
 */
package alnovio;

final class PasswordRecoveryFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createPasswordRecovery(data, prefix);
	}

}
