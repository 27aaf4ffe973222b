package alnovio;

public abstract class SessionMessage extends GameMessage
{
    private ConnectorSettings session;

    /**
     * Keeps the settings given at construction; SessionConnectRequest passes null.
     */
    public SessionMessage(ConnectorSettings session)
    {
        super();
        this.session = session;
    }

    public ConnectorSettings getSession()
    {
        return this.session;
    }
}
