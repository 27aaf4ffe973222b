/*
 * Callback interface with a single no-argument method, onFinished.
 */
package alnovio;

public interface LoadCallback {
    void onFinished();
}
