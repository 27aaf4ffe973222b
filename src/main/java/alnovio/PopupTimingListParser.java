/*
 * Turns a counted list into ScreenTimingPopup items. It reads the count under key + ".~Count" and
 * builds one popup per index i from the prefix key + i + ".". For example, key "P" with count 2
 * gives "P0." and "P1.".
 */
package alnovio;

import java.util.List;

class PopupTimingListParser extends AbstractResultFactory
{
    final GameModuleRegistry registry;

    PopupTimingListParser(GameModuleRegistry registry)
    {
        this.registry = registry;
    }


    @Override
    public void addResult(List<TransporterItem> result, ProtocolMessage m, String key) throws ProtocolParseException
    {
        int count = m.getInt(key + ".~Count", false, 0);
        for (int i = 0; i < count; i++)
        {
            result.add(new ScreenTimingPopup(m, key + i + "."));
        }
    }
}
