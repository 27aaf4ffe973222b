/*
 * Flag parameter whose enabled state is fixed by the constructor argument.
 */
package alnovio;

public class BooleanFlagParam extends FlagParam {

	private boolean enabled;
	
	public BooleanFlagParam(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
