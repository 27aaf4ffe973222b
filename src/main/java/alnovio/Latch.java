/*
 * Done flag set by markDone; BlockingEvent sets it and notifies while holding this object's
 * monitor.
 */
package alnovio;

public class Latch {

	private boolean done=false;

	public void markDone() {
		done = true;
	}
	
	public boolean isDone() {
		return done;
	}
}
