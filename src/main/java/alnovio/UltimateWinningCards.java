/*
 * Card record that also carries a required description, read from prefix + "Cards.SDescription";
 * it reports no datatype of its own.
 */
package alnovio;

public class UltimateWinningCards extends PlayerCardsRecord{

    public String description;

    public UltimateWinningCards(ProtocolMessage message, String prefix, MessageType messageType) throws ProtocolParseException {
        super(message, prefix, messageType);
        description = message.getString(prefix+"Cards.SDescription", true);
    }
    
    @Override
    public void appendTo(StringBuffer buf) {
        super.appendTo(buf);
    }
    
	@Override
	protected MessageType createDatatype() {
		return null;
	}
}
