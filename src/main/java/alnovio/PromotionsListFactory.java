/*
 * Builds the promotion list from the data through the hub's message factory.
 */
package alnovio;

final class PromotionsListFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createPromotionList(data, prefix);
   }

}
