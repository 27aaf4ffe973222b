/*
 * Asks the server for saved data as GetSavedData, answered as SERVER_SAVED_DATA.
 */
package alnovio;

public class SavedDataRequest extends BaseProtocolMessage {

    @Override
    public String getType() {
        return "GetSavedData";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.SERVER_SAVED_DATA;
    }
}
