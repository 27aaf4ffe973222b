/*
 * Session message that carries one boolean, fixed at construction and read back by getHostSwitch,
 * together with the connector settings passed to the base class.
 */
package alnovio;

public class HostSwitchRequest extends SessionMessage{
	private boolean  hostSwitch;
	
	public HostSwitchRequest(ConnectorSettings connectorSettings , boolean hostSwitch)
	{
		super(connectorSettings);
		this.hostSwitch = hostSwitch;
	}
	
	public boolean getHostSwitch(){
		return hostSwitch;
	}
	
	@Override
	protected MessageType createDatatype() 
	{
		return ConnectionEvent.HOST_SWITCH_REQUEST;
	}
}
