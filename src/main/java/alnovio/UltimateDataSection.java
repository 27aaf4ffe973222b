/*
 * Player data section whose parsing and text output are handled entirely by PlayerBase; the
 * overrides only delegate.
 */
package alnovio;

public class UltimateDataSection extends PlayerBase {

	
	public UltimateDataSection(ProtocolMessage message, String prefix, MessageType messageType)
			throws ProtocolParseException {
		super(message, prefix, messageType);
	}
	
	@Override
	public void load(ProtocolMessage message, String prefix) throws ProtocolParseException {
        super.load(message, prefix);
    }

	@Override
	public void appendTo(StringBuffer buf) {
		super.appendTo(buf);
	}
}
