package alnovio;

/**
 * The ProtocolException class signals a problem with the protocols available
 * for parsing or generating a message
 */
public class ProtocolException extends Exception
{
    /**
     * Thrown by ProtocolConductor when no protocol has been added. ParserHandler catches it and
     * reports error code 2.
     */
    public ProtocolException()
    {
    }

    /**
     * Creates an exception with a specified reason
     *
     * @param aReason the reason
     */
    public ProtocolException(String aReason)
    {
        super(aReason);
    }
}
