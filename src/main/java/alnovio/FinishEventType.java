/*
 * Kinds of finish event; FINISH is the only one defined.
 */
package alnovio;

public enum FinishEventType {
	
	FINISH;
}
