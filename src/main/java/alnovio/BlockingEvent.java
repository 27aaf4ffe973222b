/*
 * Event that wakes threads waiting on a shared Latch: when its count reaches zero, it reports the
 * total, then marks the latch done and notifies waiters while holding the latch's monitor.
 */
package alnovio;

public class BlockingEvent extends NamedEvent {

	private Latch waiter;

	public BlockingEvent(MessageType type, Object payload, String category, String action, Latch waiter) {
		super(type, payload, category, action);
		this.waiter = waiter;
	}

	@Override
	protected boolean isBlocking() {
		return true;
	}

	@Override
	protected synchronized void reportTotal() {
		super.reportTotal();
		synchronized (waiter) {
			waiter.markDone();
			waiter.notifyAll();
		}
	}
}
