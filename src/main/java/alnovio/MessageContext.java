package alnovio;

/**
 * Passed with a system message to each handler; a handler that consumes it stops the rest.
 */
public class MessageContext
{
	private boolean consumed;

	public boolean isConsumed()
	{
		return consumed;
	}

	public void setConsumed(boolean consumed)
	{
		this.consumed = consumed;
	}
}
