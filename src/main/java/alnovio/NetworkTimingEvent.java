/*
 * Holds five values fixed at construction, and toString is their only output, as one log line.
 */
package alnovio;

/**
 * How long a server request took, for the network log.
 */
public class NetworkTimingEvent {

	private final String id;
	private final String category;
	private final String label;
	private final String action;
	private final long millis;

	public NetworkTimingEvent(String id, String category, String label, String action, long millis) {
		this.id = id;
		this.category = category;
		this.label = label;
		this.action = action;
		this.millis = millis;
	}

	@Override
	public String toString() {
		// For example, category "net", action "send", id "42", millis 120 and label "Login" give
		// "net/send 42 120ms Login".
		return category + "/" + action + " " + id + " " + millis + "ms " + label;
	}
}
