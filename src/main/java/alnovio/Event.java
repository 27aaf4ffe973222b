/*
 * Message holding a type and payload plus a count of pending handlers; when the count reaches
 * zero, reportTotal reports the event on the application connection, and subclasses override that
 * hook to signal waiters. It also carries sticky, handled, attempt and thread-id fields for the
 * code that dispatches it.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class Event {

	private MessageType type;
	private Object payload;
	private boolean sticky;
	private boolean handled;
	private long threadId;
	protected int count;
	private String tag;
	public Event(MessageType type, Object payload) {
		this.type = type;
		this.payload = payload;
		count = 0;
		attempts = 0;
	}
	/**
	 * Setting the count to zero reports at once; decrementCount reports again only if the count is
	 * later set above zero.
	 */
	public final synchronized void setCount(int newCount) {
		count = newCount;
		if (count == 0) {
			reportTotal();
		}
	}
	/**
	 * Reports only on the decrement that lands exactly on zero; a further decrement goes negative
	 * without reporting.
	 */
	public final synchronized void decrementCount() {
		count--;
		if (count == 0) {
			reportTotal();
		}
	}
	protected synchronized void reportTotal() {
		BaseApplication.getInstance().getConnection().report(this, "Total");
	}
	protected boolean isBlocking() {
		return false;
	}
	public MessageType getType() {
		return type;
	}
	public Object getPayload() {
		return payload;
	}
	protected long getThreadId() {
		return threadId;
	}
	/**
	 * Stores the calling thread's id for getThreadId.
	 */
	protected void captureThread() {
		threadId = Thread.currentThread().getId();
	}
	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
	public boolean isSticky() {
		return sticky;
	}
	/**
	 * Compares types by identity; NamedEvent replaces this with category and action.
	 */
	public boolean matches(Event other) {
		return type == other.type;
	}
	protected int attempts;

	public int getAttempts() {
		return attempts;
	}

	public void incrementAttempts() {
		attempts++;
	}
	
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("[type:").append(type);
		sb.append(" payload:").append(payload);
		sb.append(" sticky:").append(isSticky());
		sb.append("]");
		return sb.toString();
	}
	public void setHandled(boolean handled) {
		this.handled = handled;
	}
	
	public boolean isHandled() {
		return handled;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
}
