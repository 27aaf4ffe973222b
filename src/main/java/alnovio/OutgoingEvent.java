package alnovio;

/**
 * A request on its way to the game server: the server bridge takes the events whose action is its
 * name. The category is the table that the response goes back to.
 */
public class OutgoingEvent extends NamedEvent {

	public OutgoingEvent(MessageType type, UserSession request, String tableId) {
		super(type, request, tableId, ServerBridge.TAG);
	}
}
