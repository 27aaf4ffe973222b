/*
 * Listens to one NavigatorButton's menu. It re-enables touch on any close report and tears the
 * menu down once it has counted two open reports from MenuBar or MenuController.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class NavigatorButtonListener implements ScreenListener {

	final NavigatorButton owner;
	private int openCount;

	NavigatorButtonListener(NavigatorButton navigatorButton) {
		owner = navigatorButton;
		openCount = 0;
	}

	@Override
	public void onScreenClosed(String typeName) {
		owner.setVisualState(Touchable.enabled);
	}

	@Override
	public void onScreenOpened(String typeName) {
		// Reports from any other type name are not counted.
		if (typeName.equals(MenuBar.class.getSimpleName())
				|| typeName.equals(MenuController.class.getSimpleName())) {
			openCount++;
		}
		if (openCount == 2) {
			resetMenu();
		}
	}

	/**
	 * Hides and disposes the menu, then clears owner.menu so the next toggle builds a new one, and
	 * resets the count for that menu.
	 */
	private void resetMenu() {
		owner.menu.setVisible(false);
		owner.menu.disposeAndClear();
		owner.menu.dispose();
		owner.menu =null;
		openCount = 0;
		owner.setVisualState(Touchable.enabled);
	}

}
