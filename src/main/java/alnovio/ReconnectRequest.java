/*
 * Session message asking for a reconnect. create() builds one from whatever settings
 * ServerSwitchManager reports as active at the time of the call.
 */
package alnovio;

public class ReconnectRequest extends SessionMessage
{
	public ReconnectRequest(ConnectorSettings connectorSettings)
	{
		super(connectorSettings);
	}
	
	public static ReconnectRequest create()
	{
		return new ReconnectRequest(ServerSwitchManager.getInstance().getActiveSettings());
	}

	@Override
	protected MessageType createDatatype()
	{
		return ConnectionEvent.CONNECTION_REQUEST_RECONNECT;
	}
	
	
}
