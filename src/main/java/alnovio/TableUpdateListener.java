package alnovio;

/**
 * Listener the table registers with the seat manager to be told when its state
 * may need to be re-evaluated.
 *
 */
public interface TableUpdateListener {
    /**
     * Called when a change occurred that can change table behaviors.
     */
    void onTableChanged();
}
