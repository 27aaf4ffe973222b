/*
 * Builds a list of BuddyList entries. ListData reads the element count under "Elements.", and each
 * entry is parsed from "Elements0.", "Elements1." and so on.
 */
package alnovio;

public class BuddyListGroup extends ListData
{ 
	public BuddyListGroup(final ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		super(msg, prefix + "Elements.");
		this.elements = new BuddyList[this.count];
		for (int i = 0; i < this.elements.length; i++)
			this.elements[i] = ClientHub.getInstance().getMessages().createBuddyList(msg, prefix + "Elements" + i + ".");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.LIST_PLAYER_INFO;
	}
}
