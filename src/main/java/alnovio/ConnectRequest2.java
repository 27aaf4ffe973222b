package alnovio;

public class ConnectRequest2 extends SessionMessage
{

    @Override
    protected MessageType createDatatype()
    {
        return ConnectionEvent.CONNECTION_REQUEST_CONNECT;
    }

    /**
     * Carries no connector settings; the super constructor receives null.
     */
    protected ConnectRequest2()
    {
        super(null);
    }
}
