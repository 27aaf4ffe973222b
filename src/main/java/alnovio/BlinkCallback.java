package alnovio;

/**
 * Interface for callback when the blinker done blinking.
 */
public interface BlinkCallback {

    /**
     * Notify when blinking is completed from one state to another.
     * @param id id of the state
     */
    void onBlink(int id);
}
