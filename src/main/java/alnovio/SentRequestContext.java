/*
 * Record of one request sent through the bridge thread: its event, session status, progress id and
 * timeout, stamped with the wall-clock milliseconds at creation.
 */
package alnovio;

/**
 * Represents an outgoing server interaction.
 */
class SentRequestContext {
    final ServerBridgeThread owner;
    public SessionStatus status;
    public Event message;
    public long startTime;
    public long timeout;
    public int progressId;
    /**
     * The constructor does not set this, so it stays 0 until written.
     */
    public long lastTouched;

    /**
     * @param busMessage
     */
    public SentRequestContext(final ServerBridgeThread owner, final SessionStatus status, final Event busMessage, final int progressId, final long timeout) {
        this.owner = owner;
        this.status = status;
        this.message = busMessage;
        this.startTime = System.currentTimeMillis();
        this.progressId = progressId;
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "[MessageContext " + "BusMessage:" + message + "]";
    }
}
