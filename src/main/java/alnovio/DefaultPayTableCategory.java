/*
 * Pay-table list data with no parsed content, tagged with the LIST event type.
 */
package alnovio;

public class DefaultPayTableCategory extends ListData {
    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST;
    }
}
