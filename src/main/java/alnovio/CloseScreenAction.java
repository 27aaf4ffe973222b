/*
 * Button task that ScreenController.onError attaches to Login error popups; it shows the screen
 * ScreenFactory builds for id 1.
 */
package alnovio;

class CloseScreenAction extends ChainedTask {
	final ScreenController screen;
	
	CloseScreenAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		this.screen.activity.showScreen(ScreenFactory.create(this.screen.activity, 1).toResult());
		return false;
	}
}
