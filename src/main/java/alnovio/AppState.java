/*
 * Two values, FOREGROUND and BACKGROUND, that act as the micro type of an AppStateEvent.
 */
package alnovio;

public enum AppState {
	FOREGROUND, BACKGROUND;
}
