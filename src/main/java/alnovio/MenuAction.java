/*
 * Lists the four menu actions: buying gold, help, sound and vibration.
 */
package alnovio;

public enum MenuAction {
	BUY_GOLD,
	HELP,
	SOUND,
	VIBRATION;
}
