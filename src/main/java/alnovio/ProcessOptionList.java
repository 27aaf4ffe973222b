/*
 * Builds the list of process options. ListData reads the count under "Elements.", and each
 * ProcessOption is parsed from "Elements0.", "Elements1." and so on.
 */
package alnovio;

public class ProcessOptionList extends ListData
{ 
	public ProcessOptionList(final ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		super(msg, prefix + "Elements.");
		this.elements = new ProcessOption[this.count];		
		for (int i = 0; i < this.elements.length; i++)
			this.elements[i] = ClientHub.getInstance().getMessages().createProcessOption(msg, prefix + "Elements" + i + ".");
	}
	
	@Override
	public MessageType createDatatype() {
		return InfraEventType.LIST_PROCESS_OPTIONS;
	}
}
