/*
 * Labeled object that can take in an event for dispatch; EventDispatcher implements it.
 */
package alnovio;

public interface EventTarget extends Labeled {
	public void dispatch(DispatchEvent event);
}
