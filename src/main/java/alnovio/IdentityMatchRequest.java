/*
 * Named event that matches another named event only when both actions are non-null and compareTo
 * returns zero.
 */
package alnovio;

public class IdentityMatchRequest extends NamedEvent {
    public IdentityMatchRequest(MessageType aDataType, Object aParams, String aMUID) {
        super(aDataType, aParams, aMUID, ServerBridge.TAG);
    }

    @Override
    public boolean matches(Event aData) {
        if (!(aData instanceof NamedEvent) || action == null || ((NamedEvent) aData).getAction() == null)
            return false;

        return action.compareTo(((NamedEvent) aData).getAction()) == 0;
    }
}
