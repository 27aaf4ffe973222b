/*
 * Holds an optional action built by the message factory; load fills it from keys under the given
 * prefix, and LoginAction adds state flags on top of it.
 */
package alnovio;

public class BaseLoginAction extends GameMessage {
    private PokerActionProtocol action;

    protected BaseLoginAction() {
    }

    public PokerActionProtocol getAction() {
        return this.action;
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }

    public void load(ProtocolMessage protocolMessage, String str) throws ProtocolParseException {
        this.action = ((ConfigObjectFactory) ClientHub.getInstance().getMessages()).createOptionalAction(protocolMessage, str, false);
    }
}
