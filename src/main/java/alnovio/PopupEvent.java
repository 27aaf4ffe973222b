/*
 * Dispatch event with macro type 1004; getPopupType casts the micro type, so the event must be
 * built with a PopupEventType.
 */
package alnovio;

public class PopupEvent extends DispatchEvent{

	
	@Override
	public Enum getMicroType() {
		
		return getPopupType();
	}
	
	@Override
	public int getDispatchMacroType() {
		
		return 1004;
	}
	
	public PopupEventType getPopupType() {
		return (PopupEventType)microType;
	}
	
	public PopupEvent(Enum<?> _microType) {
		super(_microType);
	}
}
