/*
 * Base event that EventDispatcher routes by micro type. During a dispatch it carries the current
 * target and listener bundle, and a listener can clear propagating to stop the listeners after it.
 */
package alnovio;

public abstract class DispatchEvent {
	protected Enum<?> microType;
	EventTarget currentTarget;
	public ListenerBundle currentBundle;
	public boolean propagating = true;

	public Enum<?> getMicroType() {
		return microType;
	}
	
	public DispatchEvent(Enum<?> type) {
		this.microType = type;
	}

	public abstract int getDispatchMacroType();

	public EventTarget getCurrentTarget() {
		return currentTarget;
	}

	@Override
	public String toString() {
		return "Event [microType=" + microType + ", currentTarget="
				+ currentTarget + ", getMacroType()=" + getDispatchMacroType() + "]";
	}

	/**
	 * Clears the per-dispatch fields once dispatching ends; microType and propagating keep their
	 * values.
	 */
	public void reset() {

		this.currentBundle = null;
		this.currentTarget = null;
		
	}
}
