package alnovio;

/**
 * What an EventRegistry hands on of the messages held while a request is open: all of them, or
 * only the latest of each type.
 */
public enum RetentionPolicy
{
	KEEP_ALL, KEEP_STICKY_ONLY
}
