/*
 * Expands one message entry into several items. It asks the hub's factory, cast to the
 * ConfigObjectFactory that GameModuleRegistry supplies, for a radio built from the key, then
 * appends its elements in order.
 */
package alnovio;

import java.util.List;

public class GameDataListParser extends AbstractResultFactory
{
    @Override
    public void addResult(List<TransporterItem> result, ProtocolMessage m, String key) throws ProtocolParseException
    {
        GameMessage[] radioResults = ((ConfigObjectFactory) ClientHub.getInstance().getMessages()).createRadio(m, key).elements;
        for (GameMessage radioResult : radioResults)
        {
            result.add(radioResult);
        }
    }
}
