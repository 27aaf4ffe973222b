/*
 * The single subtype carried by EnterGameEvent, used to signal entering a game.
 */
package alnovio;

public enum EnterGameEventType {
	ENTER_GAME;

}
