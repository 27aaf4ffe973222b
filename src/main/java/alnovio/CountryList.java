/*
 * Parses a country list, creating one Country per inherited count through the shared factory from
 * keys such as prefix+"Elements0."; the event type is LIST_COUNTRIES.
 */
package alnovio;

public class CountryList extends ListData {
    

    public CountryList(ProtocolMessage source, String prefix) throws ProtocolParseException {
        super(source, prefix + "Elements.");
        elements = new Country[count];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = ClientHub.getInstance().getMessages()
                .createCountry(source, prefix + "Elements" + i + ".");
        }
    }    
    
    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST_COUNTRIES;
    }
}
