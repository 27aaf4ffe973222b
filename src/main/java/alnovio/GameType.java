/*
 * Names the game kinds that screens and the game controller compare.
 */
package alnovio;

public enum GameType {

	HOLDEM,
	PRE_LOADER,
	ULTIMATE;
	
	private GameType() {
	}
}
