/*
 * Turns a counted list in a protocol message into button-info items. It reads the count under key
 * + ".~Count", then builds one item per index through the hub's message factory, using the prefix
 * key + i + ".". For example, key "A" with count 2 gives the prefixes "A0." and "A1.".
 */
package alnovio;

import java.util.List;

class ActionsListParser extends AbstractResultFactory
{
    final GameModuleRegistry registry;

    ActionsListParser(GameModuleRegistry registry)
    {
        this.registry = registry;
    }


    @Override
    public void addResult(List<TransporterItem> result, ProtocolMessage m, String key) throws ProtocolParseException
    {
        int count = m.getInt(key + ".~Count", false, 0);
        for (int i = 0; i < count; i++)
        {
            result.add(ClientHub.getInstance().getMessages().createButtonInfo(m, key + i + "."));
        }
    }
}
