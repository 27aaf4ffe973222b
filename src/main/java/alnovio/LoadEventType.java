/*
 * Lists the kinds of event that LoadEvent carries; LoadEvent.getType casts its stored type back to
 * this enum.
 */
package alnovio;

public enum LoadEventType {
	PROGRESS, FAILURE, COMPLETE, COMPLETE_WITH_FAILURE;
}
