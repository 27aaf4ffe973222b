package alnovio;

/**
 * Kinds of countdown timer events.
 */
public enum TimerEventType
{
	TIMER_FINISHED
}
