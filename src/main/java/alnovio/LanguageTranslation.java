/*
 * Wraps a whole translation table. It reads a float version, then copies every entry of the
 * incoming message into its own map, dropping only the "~Type" key; the version key stays in the
 * copy.
 */
package alnovio;

public class LanguageTranslation extends GameMessage
{
	public float version;
	public ProtocolMessage translation;

	public LanguageTranslation(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.version = msg.getFloat(prefix + "Version",true);
		this.translation = new ProtocolMessage();
		this.translation.putAll(msg);
		this.translation.remove("~Type");
	}

	@Override
	public void appendTo(StringBuffer buf) 
	{
		super.appendTo(buf);
		buf.append("version = " + this.version);
		buf.append("\n");
		// Prints the number of entries, not their contents.
		buf.append("translation = " + this.translation.size());
		buf.append("\n");			
		buf.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.LANGUAGE_TRANSLATION;
	}
}
