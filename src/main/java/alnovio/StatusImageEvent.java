/*
 * Dispatch event of macro type 1009. Its micro type is the StatusImageState given to the
 * constructor, read back through a cast in getStatus.
 */
package alnovio;

public class StatusImageEvent extends DispatchEvent {
	@Override
	public int getDispatchMacroType() {
		return 1009;
	}
	
	@Override
	public Enum getMicroType() {
		return getStatus();
	}
	
	public StatusImageEvent(StatusImageState status) {
		super(status);
	}
	
	public StatusImageState getStatus() {
		// Calls the parent getter directly; this avoids endless recursion, since getMicroType here
		// calls getStatus.
		return (StatusImageState) super.getMicroType();
	}
}
