/*
 * Dispatch event for an activity restart: it reports macro type 1003 and returns its stored
 * ActivityEventType as the micro type.
 */
package alnovio;

public class ActivityRestartEvent extends DispatchEvent {

	@Override
	public Enum getMicroType() {
		
		return getActivityType();
	}
	
	@Override
	public int getDispatchMacroType() {
		
		return 1003;
	}
	
	public ActivityEventType getActivityType() {
		return (ActivityEventType)super.getMicroType();
	}
	
	public ActivityRestartEvent(ActivityEventType activityType) {
		super(activityType);
	}
}
