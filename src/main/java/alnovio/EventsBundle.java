/*
 * Registration flags read by BaseFragment; both start false.
 */
package alnovio;

public class EventsBundle {
	
	public boolean eventsEnabled;
	public boolean backEnabled;	
	
	public EventsBundle() {
		eventsEnabled = false;
		backEnabled = false;
	}

}
