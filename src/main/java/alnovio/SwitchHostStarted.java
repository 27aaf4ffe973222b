/*
 * Empty message whose only content is its SWITCH_HOST_STARTED type.
 */
package alnovio;

public class SwitchHostStarted extends GameMessage
{
	@Override
	protected MessageType createDatatype()
	{
		return ConnectionEvent.SWITCH_HOST_STARTED;
	}
}
