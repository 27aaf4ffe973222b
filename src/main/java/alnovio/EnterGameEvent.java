/*
 * A dispatch event with macro type 1002 that carries an EnterGameEventType; both getMicroType and
 * getEventType return the type given to the constructor, cast back from the base class.
 */
package alnovio;

public class EnterGameEvent extends DispatchEvent {

	@Override
	public Enum getMicroType() {
		return this.getEventType();
	}

	public EnterGameEvent(EnterGameEventType enterGameEventType) {
		super(enterGameEventType);
	}

	@Override
	public int getDispatchMacroType() {
		int n = 1002;
		return n;
	}

	public EnterGameEventType getEventType() {
		EnterGameEventType enterGameEventType = (EnterGameEventType)super.getMicroType();
		return enterGameEventType;
	}
}
