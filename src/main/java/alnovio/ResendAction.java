package alnovio;

/**
 * Button for disconnect code 2; delegates to ScreenController.retryConnection and returns false.
 */
class ResendAction extends ChainedTask {
	final ScreenController screen;
	
	ResendAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		this.screen.retryConnection();
		return false;
	}
}
