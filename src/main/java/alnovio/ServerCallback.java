package alnovio;

/**
 * Work handed over by the transport to run on the listener's side.
 */
public interface ServerCallback {

    public void invoke();

}
