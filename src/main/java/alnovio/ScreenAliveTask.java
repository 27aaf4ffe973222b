package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Runs 1000 ms after onHostWindowFocused. Sound restarts only with window focus plus screen focus
 * or a showing popup.
 */
class ScreenAliveTask implements Runnable {
	final ScreenController screen;
	
	ScreenAliveTask(ScreenController screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		boolean swv = this.screen.popupDialog != null ? this.screen.popupDialog.isShowing() : false ;
		if ((this.screen.windowFocused || swv) && this.screen.activity != null && this.screen.activity.hasWindowFocus()) {
			BaseApplication.getInstance().playBackgroundSound();
		}
	}
}
