/*
 * A key-number request; create takes the action first and the buddy id second.
 */
package alnovio;

public class SendDataEvent extends KeyNumberRequest {

    public SendDataEvent(String buddyId, int action) {
        super(buddyId, action);
    }

    public static SendDataEvent create(int action, String buddyId) {
        return new SendDataEvent(buddyId, action);
    }
}
