package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Set as the button field on Google and Facebook login error popups; doWork exits the app through
 * BaseApplication.
 */
class ReopenAppAction extends ChainedTask {
	final ScreenController screen;
	
	ReopenAppAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		BaseApplication.getInstance().exitApp(this.screen.activity.getHostActivity(), false);
		return false;
	}
}
