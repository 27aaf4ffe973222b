/*
 * Builds a ConnectionEstablished message directly from the data and prefix, without the hub.
 */
package alnovio;

final class ConnectionEstablishedFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
      return new ConnectionEstablished(data, prefix);
   }

}
