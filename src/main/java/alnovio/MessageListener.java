package alnovio;

/**
 * Told by the server bridge when its worker thread has stopped.
 */
public interface MessageListener {

    public void onStopped();

}
