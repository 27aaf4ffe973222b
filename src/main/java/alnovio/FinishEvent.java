/*
 * Dispatch event with macro type 1008 that is built with a null micro type and casts it to
 * FinishEventType on read.
 */
package alnovio;

public class FinishEvent extends DispatchEvent{
	
	@Override
	public Enum getMicroType() {
		
		return getFinishType();
	}
	
	@Override
	public int getDispatchMacroType() {
		
		return 1008;
	}
	
	public FinishEventType getFinishType() {
		return (FinishEventType)microType;
	}
	
	protected FinishEvent() {
		super(null);
	}
}
