package alnovio;

/**
 * Asks the screen to show the progress dialog with this text; cancelling it runs the hide action.
 */
public class ProgressShowEvent extends GameMessage {

	public final String message;
	public final Runnable hideAction;

	public ProgressShowEvent(String message, Runnable hideAction) {
		this.message = message;
		this.hideAction = hideAction;
	}

	@Override
	public MessageType createDatatype() {
		return SystemMessageType.SM_SHOW_PROGRESS;
	}
}
