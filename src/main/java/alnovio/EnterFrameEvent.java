/*
 * Event keyed by an EnterFrameType micro type, with the fixed macro type 13. The constructor
 * accepts any enum, but getFrameType and getMicroType cast it to EnterFrameType.
 */
package alnovio;

public class EnterFrameEvent extends DispatchEvent {

	public EnterFrameEvent(Enum<?> microType) {
		super(microType);
	}

	@Override
	public int getDispatchMacroType() {
		return 13;
	}

	public EnterFrameType getFrameType() {
		return (EnterFrameType) microType;
	}

	@Override
	public Enum getMicroType() {
		return getFrameType();
	}

}
