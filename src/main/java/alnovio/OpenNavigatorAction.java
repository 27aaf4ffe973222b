package alnovio;

class OpenNavigatorAction implements PendingAction {

	final NavigatorMenu menu;
	final ScreenListener listener;

	OpenNavigatorAction(NavigatorMenu navigatorMenu, ScreenListener screenListener) {
		menu = navigatorMenu;
		listener = screenListener;
	}

	@Override
	public void run() {
		// Marks the menu open, starts the bar and panel animations together, then brings the
		// parent button to the front.
		menu.state = 1;
		StageManager.INSTANCE.routeEvent(menu);
		menu.bar.startOpening(listener);
		menu.panel.close(listener);
		menu.getParent().toFront();
	}
}
