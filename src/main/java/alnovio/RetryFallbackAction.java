package alnovio;

/**
 * Button for any other disconnect code; runs ScreenController.retryConnection and returns false.
 */
class RetryFallbackAction extends ChainedTask {
	final ScreenController screen;
	
	RetryFallbackAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		this.screen.retryConnection();
		return false;
	}
}
