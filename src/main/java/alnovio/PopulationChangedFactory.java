/*
 * Answers a population change with a constant message, reading nothing from the data.
 */
package alnovio;

final class PopulationChangedFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) {
      return new ConstantMessage(InfraEventType.POPULATION_CHANGED);
   }

}
