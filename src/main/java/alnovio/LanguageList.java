/*
 * Builds the list of available languages. ListData reads the count under "Elements.", and each
 * LanguageItem is parsed from "Elements0.", "Elements1." and so on.
 */
package alnovio;

public class LanguageList extends ListData
{ 
	public LanguageList(final ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		super(msg, prefix + "Elements.");
		this.elements = new LanguageItem[this.count];
		for (int i = 0; i < this.elements.length; i++)
			this.elements[i] = ClientHub.getInstance().getMessages().createLanguageItem(msg, prefix + "Elements" + i + ".");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.LIST_LANGUAGES;
	}
}
