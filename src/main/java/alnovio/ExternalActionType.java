/*
 * Action kinds: parsed code 0 is screen, 1 is browse, and any other code is undefined.
 */
package alnovio;

public enum ExternalActionType {
	ACTION_UNDEFINED, 
	ACTION_SCREEN, 
	ACTION_BROWSE;
}
