package alnovio;

/**
 * Fields that travel as one value, written in the protocol's own key=value|... form.
 */
public class ParamMap extends ProtocolMessage {
}
