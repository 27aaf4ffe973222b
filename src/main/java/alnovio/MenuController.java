/*
 * Owns the button group and button view for one menu panel and relays their progress to a
 * ScreenListener. MenuButtonGroup reads the position through startQueuedActions and builds the
 * item list, which MenuButtonView then reads through getButtonList, so the group must exist first.
 * open fades the buttons out, disables them and reports onScreenOpened at once. close starts the
 * group's reveal, and MenuControllerListener reports onScreenClosed when it ends.
 * runDeferredActions returns interactive, which stays false during the reveal.
 */
package alnovio;

import java.util.ArrayList;

public class MenuController extends AnimatedGroup {

	protected boolean interactive;
	MenuButtonView menuView;
	private MenuButtonGroup buttonBar;
	private IntPoint position;
	ScreenListener listener;

	public MenuController(IntPoint position, int count) {
		interactive = true;
		this.position = position;
		buttonBar = new MenuButtonGroup(this, count);
		buttonBar.setListener(createListener());
		menuView = new MenuButtonView(this);
	}

	public IntPoint startQueuedActions() {
		return position;
	}

	private MenuBarListener createListener() {
		return new MenuControllerListener(this);
	}

	/**
	 * The listener is called straight away, before the fade actions finish.
	 */
	public void open(ScreenListener screenListener) {
		listener = screenListener;
		menuView.startQueuedActions();
		menuView.setAllEnabled(false);
		if (screenListener != null) {
			screenListener.onScreenOpened(MenuController.class.getSimpleName());
		}
	}

	public void close(ScreenListener screenListener) {
		this.listener = screenListener;
		buttonBar.reveal();
	}

	@Override
	public boolean isSetupNeeded() {
		// Buttons are disabled at setup and stay that way until MenuControllerListener.onEnd shows
		// them.
		menuView.setAllEnabled(false);
		return true;
	}

	@Override
	public void setupContent() {
		// The view is added after the group, so scene2d draws its buttons over the group's
		// animations.
		addChild(buttonBar);
		addChild(menuView);
	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getContentY() {
		return 0;
	}

	public ArrayList<NavigatorItem> getButtonList() {
		return buttonBar.getButtons();
	}

	public boolean runDeferredActions() {
		return interactive;
	}

}
