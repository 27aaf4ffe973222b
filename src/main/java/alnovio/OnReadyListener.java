package alnovio;

/**
 * Told when what it waits for is ready.
 */
public interface OnReadyListener {
    void onReady();
}
