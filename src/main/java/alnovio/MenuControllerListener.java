/*
 * Connects a MenuButtonGroup's reveal to its MenuController: onBegin blocks interaction, and onEnd
 * shows and enables the buttons, restores interaction, then reports onScreenClosed with
 * "MenuController".
 */
package alnovio;

class MenuControllerListener implements MenuBarListener {
	final MenuController owner;

	MenuControllerListener(MenuController menuController) {
		owner = menuController;
	}

	@Override
	public void onBegin() {
		owner.interactive = false;
	}

	@Override
	public void onEnd() {
		owner.menuView.showButtons();
		owner.interactive = true;
		if (owner.listener != null) {
			owner.listener.onScreenClosed(MenuController.class.getSimpleName());
		}
	}
}
