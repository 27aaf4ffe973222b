/*
 * Button task for disconnect code 3; it only clears the host's loading state.
 */
package alnovio;

class ExitAction extends ChainedTask {
	final ScreenController screen;
	
	ExitAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		this.screen.activity.setLoading(false);
		return false;
	}
}
