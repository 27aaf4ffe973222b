/*
 * Wraps an outgoing bus event held back until the connection level allows sending, and records
 * when it was queued so stale ones can be dropped.
 */
package alnovio;

import android.os.SystemClock;

class PendingMessage {
    final ServerBridgeThread owner;
    private Event message;
    private long createdAt;

    public PendingMessage(final ServerBridgeThread owner, final Event message) {
        this.owner = owner;
        this.message = message;
        this.createdAt = SystemClock.elapsedRealtime();
    }

    public Event getMessage() {
        return message;
    }

    public boolean isExpired() {
        // Uses the monotonic elapsedRealtime clock, so wall-clock changes have no effect; queued
        // at 100000 ms, it expires once the clock passes 115000.
        return createdAt + 15 * 1000L < SystemClock.elapsedRealtime();
    }
}
