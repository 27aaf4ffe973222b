package alnovio;

/**
 * Button for disconnect code 1; delegates to ScreenController.retryConnection and returns false.
 */
class RetryConnectionAction extends ChainedTask {
	final ScreenController screen;
	
	RetryConnectionAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		this.screen.retryConnection();
		return false;
	}
}
