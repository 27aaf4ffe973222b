package alnovio;

/**
 * Decides which events of the bus reach a listener.
 */
public interface EventFilter
{
	boolean matches(Event event);
}
