/*
 * Receives connection events: a connect notice, errors as a numeric code plus text, and each
 * incoming message.
 */
package alnovio;

public interface ConnectorListener {
    void onConnected();

    void onError(int code, String message);

    void onMessage(String message);
}
