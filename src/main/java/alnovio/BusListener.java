package alnovio;

/**
 * Receives the events of an EventBus that pass the filter it registered with.
 */
public interface BusListener
{
	void dispatch(Event event);

	boolean isBlocking();

	boolean accepts(MessageType type);

	RetentionPolicy getRetentionPolicy();

	String getListenerName();

	String getTag();
}
