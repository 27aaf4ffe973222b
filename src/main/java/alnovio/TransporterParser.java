package alnovio;

/**
 * Defines the interface required from a full transporter parser
 */
public interface TransporterParser
{
    /**
     * Turns one raw message string into a transporter. Failures are signalled with
     * ProtocolParseException.
     */
    Transporter parse(String data) throws ProtocolParseException;
}
