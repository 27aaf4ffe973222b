/*
 * Builds a push-registration message from the data through the hub's message factory.
 */
package alnovio;

final class GcmRegisterFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createGcmRegisterAction(data, prefix);
	}

}
