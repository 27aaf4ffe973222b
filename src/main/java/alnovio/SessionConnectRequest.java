/*
 * Session message without payload whose type is CONNECTION_REQUEST_CONNECT, built with a null
 * argument to its parent.
 */
package alnovio;

public class SessionConnectRequest extends SessionMessage
{

    @Override
    protected MessageType createDatatype()
    {
        return ConnectionEvent.CONNECTION_REQUEST_CONNECT;
    }

    protected SessionConnectRequest()
    {
        super(null);
    }
}
