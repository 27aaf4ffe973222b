/*
 * Parses a country's name and numeric id from keys under a prefix and dumps both; the no-arg
 * constructor leaves an empty name and id 0.
 */
package alnovio;

public class Country extends GameMessage {
    /**
     * Starts as an empty string, so a country made with the no-arg constructor has an empty name
     * instead of null.
     */
    public String name = "";
    public int id;

    public Country() {
        super();
    }
    
    public Country(ProtocolMessage source, String prefix) throws ProtocolParseException {
        name = source.getString(prefix+"Name", true);
        id = source.getInt(prefix+"Id", true);
    }
    

    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("name = "+ name);
        strBuffer.append("\n");
        strBuffer.append("id = " + id);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.COUNTRY;
    }
}
