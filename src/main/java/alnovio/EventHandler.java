/*
 * Callback that a dispatcher invokes with each event delivered to a registered bundle.
 */
package alnovio;

public interface EventHandler {

	void onDispatchEvent(DispatchEvent event);
}
