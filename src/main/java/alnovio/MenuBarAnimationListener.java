/*
 * Tracks a MenuBar's animations on its behalf, reacting only to the open-bottom and close-top
 * animations. It sets the bar's animating flag while either of them runs and reports to the bar's
 * ScreenListener when one finishes.
 */
package alnovio;

class MenuBarAnimationListener implements AnimationListener {

	final MenuBar owner;

	MenuBarAnimationListener(MenuBar menuBar) {
		owner = menuBar;
	}

	@Override
	public void onFrameUpdate(String eventName, float time) {
	}

	@Override
	public void onAnimationStarted(String actionName) {
		// Start and finish events of the other four strips are ignored.
		if (owner.isOpenBottomFrame(actionName) || owner.isCloseTopFrame(actionName)) {
			owner.animating = true;
		}
	}

	@Override
	public void onAnimationFinished(String actionName) {
		if (owner.isOpenBottomFrame(actionName) || owner.isCloseTopFrame(actionName)) {
			owner.animating = false;
			// When open-bottom finishes, the listener gets onScreenClosed; when close-top
			// finishes, it gets onScreenOpened. Both pass "MenuBar", which NavigatorButtonListener
			// counts.
			if (owner.listener != null && owner.isOpenBottomFrame(actionName)) {
				owner.listener.onScreenClosed(MenuBar.class.getSimpleName());
			} else if (owner.listener != null && owner.isCloseTopFrame(actionName)) {
				owner.listener.onScreenOpened(MenuBar.class.getSimpleName());
			}
		}
	}
}
