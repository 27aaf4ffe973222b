/*
 * Builds server error data from the data through the hub's message factory.
 */
package alnovio;

final class ServerErrorFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createServerErrorData(data, prefix);
   }

}
