package alnovio;

public class ServerList extends ListData
{

	public ServerList(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		super(message, prefix + "Elements.");
		
		// TODO Datatype: Having some away to know how many elements each element should have would
		// 	be nice.
		this.elements = new ServerEntry[this.count];
		// Servers are read from prefix + "Elements" + i + ".". The array length follows the parsed
		// count.
		for (int i = 0; i < elements.length; i++)
		{
			this.elements[i] = ClientHub.getInstance().getMessages().createServerEntry(message, prefix + "Elements" + i + ".");
		}
	}

	@Override
	public MessageType createDatatype()
	{
		return InfraEventType.LIST_SERVERS;
	}
}
