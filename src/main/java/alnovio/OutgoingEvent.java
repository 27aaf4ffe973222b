package alnovio;

/**
 * A request on its way to the game server: the server bridge sends the events that carry no type.
 */
public class OutgoingEvent extends Event {

	public OutgoingEvent(MessageType type, UserSession request, String tag) {
		super(type, request);
		setTag(tag);
	}
}
