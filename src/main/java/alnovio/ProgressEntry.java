/*
 * Holds one tracked progress: its id, displayed message, debug text and owning progress manager.
 */
package alnovio;

public class ProgressEntry {

	final ProgressManager manager;
	public int id;
	public String message;
	public String debugMessage;

	public ProgressEntry(ProgressManager manager, int id, String message, String debugMessage) {
		this.manager = manager;
		this.id = id;
		this.message = message;
		this.debugMessage = debugMessage;
	}

}
