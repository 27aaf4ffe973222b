/*
 * Holds an ad configuration read from tagged keys: a mandatory api number, a theme that defaults
 * to 0, and an optional placement string.
 */
package alnovio;

public class NativeXAdConfig extends GameMessage{
    public final int api;
    public final int theme;
    public final String nativeXAdPlacement;

    public NativeXAdConfig(ProtocolMessage msg, String tag) throws ProtocolParseException {
        this.api = msg.getInt(tag + "Api", true);
        this.theme = msg.getInt(tag + "Theme", false, 0);
        this.nativeXAdPlacement = msg.getString(tag + "NativeXAdPlacement", false);
    }

    @Override
    public MessageType createDatatype() {
        return null;
    }
}
