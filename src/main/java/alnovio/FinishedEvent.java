/*
 * Event keyed by the FinishedType micro type, with the fixed macro type 10.
 */
package alnovio;

public class FinishedEvent extends DispatchEvent {

	public FinishedEvent(FinishedType finishType) {
		super(finishType);
	}

	@Override
	public int getDispatchMacroType() {
		return 10;
	}

	public FinishedType getFinishedType() {
		return (FinishedType) microType;
	}

	@Override
	public Enum getMicroType() {
		return getFinishedType();
	}

}
