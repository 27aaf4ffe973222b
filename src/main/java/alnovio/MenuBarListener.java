package alnovio;

/**
 * Notified when the button reveal begins and when it ends.
 */
public interface MenuBarListener {

	/**
	 * Sent after the scheduled delay, before the first button animation plays.
	 */
	void onBegin();

	/**
	 * Sent when the last button's reveal animation ends.
	 */
	void onEnd();

}
