package alnovio;

/**
 * Describes a countdown timer to be created by ViewBinder.createTimer.
 */
public class TimerSpec {
}
