/*
 * Protocol message typed by the POPULATION_CHANGED event label, and it declares no data type.
 */
package alnovio;

public class PopulationChangedMessage extends BaseProtocolMessage {

    @Override
    public String getType() {
        return InfraEventType.POPULATION_CHANGED.getLabel();
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
