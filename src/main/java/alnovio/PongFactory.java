/*
 * Answers a pong with a constant PONG message, reading nothing from the data.
 */
package alnovio;

final class PongFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) {
      return new ConstantMessage(InfraEventType.PONG);
   }

}
