/*
 * Lists showdown card entries. The parent reads the count under "<str>." and entry i is read under
 * "<str><i>.", so str "Cards" gives "Cards." and "Cards0.".
 */
package alnovio;

public class PlayerCardsList extends ListData {
    public PlayerCardsList(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str + ".");
        this.elements = new ShowdownCards[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = new ShowdownCards(message, str + i + ".");
        }
    }

    @Override
    public MessageType createDatatype() {
        return GameInternalType.LIST_UPDATE_PLAYERS_CARDS;
    }
}
