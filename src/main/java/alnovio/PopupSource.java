/*
 * Marks whether a popup was built locally or parsed from the server.
 */
package alnovio;

public enum PopupSource {
	Internal,
	External
}
