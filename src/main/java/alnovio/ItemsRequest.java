/*
 * Builds a DownloadGamesStatus message that lists every entry's game id and its exists flag,
 * indexed by position.
 */
package alnovio;

import java.util.ArrayList;

public class ItemsRequest extends BaseProtocolMessage {

    public ItemsRequest(ArrayList<ItemEntry> items) {
        // The count goes first; entries follow as Games0., Games1., and so on. For two entries
        // that gives Games.~Count 2, then Games0.GameId, Games0.Exists, Games1.GameId and
        // Games1.Exists.
        setField("Games.~Count", items.size());
        for (int i = 0; i < items.size(); i++) {
            setField("Games" + i + ".GameId", items.get(i).gameId);
            // Exists is sent as "True" or "False" text. An empty list sends only a count of 0.
            setField("Games" + i + ".Exists", items.get(i).exists ? "True" : "False");
        }
    }

    @Override
    public String getType() {
        return "DownloadGamesStatus";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
