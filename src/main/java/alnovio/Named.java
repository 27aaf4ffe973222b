package alnovio;

/**
 * Receives the messages of the types that it registered with an EventRegistry.
 */
public interface Named
{
	void dispatch(MessageType type, GameMessage msg, Object argument);

	default String getDisplayName()
	{
		return getClass().getSimpleName();
	}
}
