/*
 * Callback that MenuBar and MenuController invoke with their simple class names, which
 * NavigatorButtonListener uses to tell them apart.
 */
package alnovio;

public interface ScreenListener {

	void onScreenClosed(String typeName);

	void onScreenOpened(String typeName);

}
