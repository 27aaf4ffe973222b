package alnovio;

/**
 * Reconnect button for Google or Facebook login errors, offered only when login details exist.
 */
class OtherLoginRetryAction extends ChainedTask {
	final ScreenController screen;
	
	OtherLoginRetryAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		LoginManager2.getInstance().reconnect(2);
		return false;
	}
}
