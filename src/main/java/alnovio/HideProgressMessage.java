package alnovio;

/**
 * Asks the screen to close the progress dialog.
 */
public class HideProgressMessage extends GameMessage {

	@Override
	public MessageType createDatatype() {
		return SystemMessageType.SM_HIDE_PROGRESS;
	}
}
