/*
 * Event keyed by an AppState micro type, with the fixed macro type 14. getAppState casts the
 * stored value back to AppState.
 */
package alnovio;

public class AppStateEvent extends DispatchEvent {

	public AppStateEvent(AppState microType) {
		super(microType);
	}

	@Override
	public int getDispatchMacroType() {
		return 14;
	}

	public AppState getAppState() {
		return (AppState) microType;
	}

	@Override
	public Enum getMicroType() {
		return getAppState();
	}

}
