/*
 * Event keyed by a ProgressType, with the fixed macro type 9. It carries the int milestone passed
 * to the constructor, which getMilestone returns.
 */
package alnovio;

public class ProgressEvent extends DispatchEvent {
	private int milestone;

	public ProgressEvent(ProgressType microType, int ms) {
		super(microType);
		this.milestone = ms;
	}

	@Override
	public int getDispatchMacroType() {
		return 9;
	}

	public ProgressType getProgressType() {
		return (ProgressType) microType;
	}

	public int getMilestone() {
		return milestone;
	}

	@Override
	public Enum getMicroType() {
		return getProgressType();
	}

}
