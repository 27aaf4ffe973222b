/*
 * Callback run once a BaseGameScreen has completed its first rendered frame.
 */
package alnovio;

public interface InitializedListener {
    void onInitialized();
}
