/*
 * Answers set-compression with a constant message, reading nothing from the data.
 */
package alnovio;

final class SetCompressionFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) {
      return new ConstantMessage(InfraEventType.SET_COMPRESSION);
   }

}
