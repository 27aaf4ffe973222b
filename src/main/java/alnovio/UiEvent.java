/*
 * General UI event keyed by a UiEventType, with the fixed macro type 5; components dispatch CLICK
 * and SIZE_CHANGED through it.
 */
package alnovio;

public class UiEvent extends DispatchEvent {

	public UiEvent(UiEventType microType) {
		super(microType);
	}

	@Override
	public int getDispatchMacroType() {
		return 5;
	}

	public UiEventType getUiEventType() {
		return (UiEventType) microType;
	}

	@Override
	public Enum getMicroType() {
		return getUiEventType();
	}

}
