/*
 * Connection event reporting that a reconnect is needed, carrying the retry count supplied by the
 * caller.
 */
package alnovio;

public class ReconnectNeeded extends GameMessage
{
	private int retryCount;
	
	public ReconnectNeeded(int retryCount)
	{
		this.retryCount = retryCount;
	}
	
	public int getRetryCount()
	{
		return retryCount;
	}

	@Override
	protected MessageType createDatatype()
	{
		return ConnectionEvent.RECONNECT_NEEDED;
	}

}
