package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Button task set as the disconnect popup's button field; doWork asks BaseApplication to exit the
 * app through the host activity.
 */
class OpenSettingsAction extends ChainedTask {
	final ScreenController screen;
	
	OpenSettingsAction(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork() {
		BaseApplication.getInstance().exitApp(this.screen.activity.getHostActivity(), false);
		return false;
	}
}
