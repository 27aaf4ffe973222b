/*
 * Builds an array of DynamicLink entries. The ListData base counts them under
 * prefix+"DynamicLinks.", and each one is created through the hub's message factory.
 */
package alnovio;

public class DynamicLinkList extends ListData
{
    public DynamicLinkList(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        super(data, prefix + "DynamicLinks.");
        elements = new DynamicLink[count];
        for(int i = 0; i < elements.length; i++)
        {
            // Entry keys drop the dot before the index, e.g. prefix+"DynamicLinks0.".
            DynamicLink result = ClientHub.getInstance().getMessages().createDynamicLink(data, prefix + "DynamicLinks" + i + ".");
            elements[i] = result;
        }

    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.LIST_DYNAMIC_LINKS;
    }
}
