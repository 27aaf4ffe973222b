package alnovio;

/**
 * Told by the protocol conductor when its parser thread has quit.
 */
public interface ProtocolListener
{
    public void disconnect();
}
