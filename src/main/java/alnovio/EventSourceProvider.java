/*
 * Lets callers obtain the GamePopupController from whichever activity hosts them.
 */
package alnovio;

public interface EventSourceProvider {
    GamePopupController getEventDispatcher();
}
