/*
 * Kinds of activity event; a restart is the only one defined.
 */
package alnovio;

public enum ActivityEventType {
	
	ACTIVITY_ON_RESTART;
}
