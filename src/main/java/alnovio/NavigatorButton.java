/*
 * Top-bar toggle that creates, shows and removes a NavigatorMenu. Two buttons with the same images
 * are stacked; the back one stays transparent until the menu is shown, and an arrow between them
 * rotates. startQueuedActions toggles only when runDeferredActions finds no running actions and an
 * idle menu. The first toggle builds a menu and calls its close, which queues the opening; the
 * next toggle calls open on it. One shared NavigatorButtonListener disposes the menu and
 * re-enables touch.
 */
package alnovio;

import com.telletia.liveholdempro.R;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class NavigatorButton extends AnimatedGroup {

	private DpSkin atlas;
	private AnimatedImage arrow;
	private Button frontButton, backButton;
	private ScreenListener listener;
	NavigatorMenu menu;

	public NavigatorButton() {
		atlas = GameAssetManager.resolveCurrent().getAtlas("topbar/top_bar.atlas");
		initButtons();
		initArrow();
		centerArrow();
	}

	private void initButtons() {
		frontButton = createButton("top_button_normal", "top_button_normal_press", null);
		backButton = createButton("top_button_normal", "top_button_normal_press", null);
		createEventHandler();
	}

	/**
	 * Sets the back button's alpha to 0; hideMenu calls this again to hide the overlay.
	 */
	private void createEventHandler() {
		backButton.setColor(backButton.getColor().r, backButton.getColor().g, backButton.getColor().b,  0);
	}

	private void initArrow() {
		arrow = new AnimatedImage(atlas, "topbar_icon_arrow_left");
		arrow.setOrigin(arrow.getWidth() / 2, arrow.getHeight() / 2);
	}

	private void centerArrow() {
		// Centres the arrow on the front button; an 80x60 button and a 20x20 arrow give (30, 20).
		float y = frontButton.getHeight() / 2 - arrow.getHeight() / 2;
		float x = frontButton.getWidth() / 2 - arrow.getWidth() / 2;
		arrow.setPosition(x, y);
	}

	private Button createButton(final String imgUp, final String imgDown, final String imgChecked) {
		// When imgChecked is null, imgUp is used in its place; both callers pass null.
		return new DpImageButton(atlas, imgChecked == null ? imgUp : imgChecked, imgDown);

	}

	@Override
	public boolean fire(Event event) {
		return frontButton.fire(event);
	}

	public void startQueuedActions() {
		if(runDeferredActions()){
			// True exactly when a menu exists, so the sound plays on both the show path and the
			// hide path.
			boolean isVisible = menu != null && hasMenu();
			StageManager.INSTANCE.getLobby().playSound(R.raw.navigator);
	
			if (isVisible) {
				hideMenu();
			} else {
				showMenu();
			}
		}
	}

	public boolean hasMenu() {
		return menu != null;
	}

	/**
	 * Touch stays disabled until the listener re-enables it, and the arrow rotates back to 0 after
	 * a 0.3 s delay.
	 */
	private void hideMenu() {
		setVisualState(Touchable.disabled);
		createEventHandler();
		Action fadeToZeroAction = Actions.rotateTo(0, 0.19980001f);
		arrow.addAction(Actions.sequence(Actions.delay(0.30f), fadeToZeroAction));
		menu.open(getMenuListener());
	}

	private void showMenu() {
		// Only when no menu exists; the new menu is inserted just before backButton, so it is
		// drawn beneath it.
		if (menu == null) {
			setVisualState(Touchable.disabled);
			showOverlay();
			arrow.addAction(Actions.rotateTo(-90, 0.30f));
			menu = new NavigatorMenu();
			addActorBefore(backButton, menu);
			menu.close(getMenuListener());
		}
	}

	void setVisualState(Touchable visualState) {
		frontButton.setTouchable(visualState);
		backButton.setTouchable(visualState);
	}

	/**
	 * Created lazily and reused for every menu, so its open count carries over between menus.
	 */
	private ScreenListener getMenuListener() {
		if (listener == null)
			listener = new NavigatorButtonListener(this);
		return listener;
	}

	private void showOverlay() {
		backButton.setColor(backButton.getColor().r, backButton.getColor().g, backButton.getColor().b, 1);
	}

	@Override
	public boolean isSetupNeeded() {
		return true;
	}

	@Override
	public void setupContent() {
		// Children are drawn in order: back button, then arrow, then front button.
		addChild(backButton);
		addChild(arrow);
		addChild(frontButton);
	}

	@Override
	public float getContentX() {
		return getX();
	}

	@Override
	public float getContentY() {
		return getY();
	}

	@Override
	public float getWidth() {
		return frontButton.getWidth();
	}

	@Override
	public float getHeight() {
		return frontButton.getHeight();
	}

	/**
	 * Ready only when neither the arrow nor the front button has actions and there is no menu or
	 * the menu is idle.
	 */
	public boolean runDeferredActions() {
		return arrow.getActions().size == 0 && frontButton.getActions().size == 0 
				&& (menu == null || menu.isIdle());
	}

}
