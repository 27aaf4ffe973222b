/*
 * Connection state whose start method has no effect.
 */
package alnovio;

public class DefaultConnectionState {

    public void start() {
    }
}
