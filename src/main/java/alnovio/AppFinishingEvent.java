package alnovio;

/**
 * The FINISH event that paused activities register for; it finishes them when the app is finishing.
 */
public class AppFinishingEvent extends FinishEvent {

	public AppFinishingEvent() {
		microType = FinishEventType.FINISH;
	}
}
