/*
 * Declares transport callbacks for connecting, data arrival, byte chunks with their length, and
 * errors.
 */
package alnovio;

public interface SocketCallback {
    void onConnected();

    void onData(byte[] data, int length);

    void onDataReceived();

    void onError(Throwable error, String message);
}
