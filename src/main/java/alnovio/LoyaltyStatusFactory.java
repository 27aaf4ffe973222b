/*
 * Builds a loyalty status from the data through the hub's message factory.
 */
package alnovio;

final class LoyaltyStatusFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createLoyaltyStatus(data, prefix);
   }

}
