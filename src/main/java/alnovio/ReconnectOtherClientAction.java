package alnovio;

/**
 * Reconnect button for OtherClientLogin error popups; calls LoginManager2 reconnect with argument
 * 3.
 */
class ReconnectOtherClientAction extends ChainedTask {
	final ScreenController screen;
	
	ReconnectOtherClientAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		LoginManager2.getInstance().reconnect(3);
		return false;
	}
}
