/*
 * Builds the NavigatorItem models, stacked upward from the controller's position, and plays their
 * staggered reveal animations. reveal() registers one animation per item by seat and one
 * MenuButtonListener per item, then schedules RunDeferredTask. That task calls runDeferredActions,
 * which reports onBegin and starts a chain of RevealTasks from the last item back to item 0. When
 * item 0's animation finishes, MenuButtonListener calls startQueuedActions, which reports onEnd.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;
import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MenuButtonGroup extends AnimatedGroup {

	/**
	 * overlayDelay is the wait before a name label's alpha is set; animDelay is the spacing
	 * between reveal steps.
	 */
	final private static float overlayDelay = 0.20000002f, animDelay = 1 / 30f;
	private float buttonHeight;
	private IntPoint position;
	private int buttonCount;
	/**
	 * Shared with RevealTask, which plays the item at this index and decrements it until it drops
	 * below 0.
	 */
	int revealIndex;
	private MenuBarListener listener;

	ArrayList<NavigatorItem> buttons;

	/**
	 * The y increments in addButton are applied to the object returned by copy().
	 */
	public MenuButtonGroup(MenuController owner, int heightCount) {
		buttons = new ArrayList<NavigatorItem>();
		position = owner.startQueuedActions().copy();
		setButtonCount(heightCount);
		createEventHandler();
	}

	public void setListener(MenuBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Zero or negative gives 4 items, and anything else adds 4; for example, heights 3 gives 7
	 * items.
	 */
	private void setButtonCount(int heights) {
		if (heights <= 0)
			buttonCount = 4;
		else
			buttonCount = heights + 4;
	}

	private void createEventHandler() {
		buttonHeight = measureButtonHeight();
		createButtons();
	}

	private float measureButtonHeight() {
		// Height of the "bt_middle" bitmap region, scaled and rounded by updateEffect.
		return NavigatorMenu.updateEffect(BitmapHelper.getRegion("topbar/buttons/press_buttons.atlas", "bt_middle").height);
	}

	/**
	 * Top index down to lower Index.
	 */
	private void createButtons() {
		for (int i = buttonCount; i > 0; i--) {
			addButton(i);
		}
	}

	/**
	 * With buttonCount 4, start y 100 and height 62: i=4 gets seat 2 at 100, i=3 seat 1 at 162,
	 * i=2 seat 1 at 224, and i=1 seat 0 at 286. The last item does not advance y.
	 */
	private void addButton(int i) {
		boolean isTop = i == buttonCount;
		boolean isBottom = i == 1;
		// seat index: 0 top, 1 middle, 2 bottom
		if (isTop) {
			buttons.add(createButton(i, 2, position.copy()));
			position.y += buttonHeight;
		} else if (isBottom) {
			buttons.add(createButton(i, 0, position.copy()));
		} else {
			buttons.add(createButton(i, 1, position.copy()));
			position.y += buttonHeight;
		}
	}

	private NavigatorItem createButton(int slotIndex, int seatIndex, IntPoint position) {
		NavigatorItem dynamicLink = new NavigatorItem();
		dynamicLink.setSeatIndex(seatIndex);
		dynamicLink.setPosition(position);
		dynamicLink.setSlotIndex(slotIndex);
		return dynamicLink;
	}

	@Override
	public boolean isSetupNeeded() {
		return true;
	}

	private void attachListeners() {
		for (int n = 0; n < buttons.size(); n++) {
			// Every listener compares against list entry 0's animation name, the last revealed,
			// captured when it is built.
			addAnimationListener(buttons.get(n).getPositionKey(), newListener());
		}
	}

	private AnimationListener newListener() {
		return new MenuButtonListener(this);
	}

	/** Notifies the listener that the reveal has ended. */
	protected void startQueuedActions() {
		if (listener != null) {
			listener.onEnd();
		}
	}

	/**
	 * Notifies the listener that the reveal begins, then reveals the buttons one by one.
	 */
	protected void runDeferredActions() {
		if (listener != null) {
			listener.onBegin();
		}
		startReveal();
	}

	/**
	 * Starts at the highest-placed item, so entry 0, the first one built, is revealed last.
	 */
	private void startReveal() {
		revealIndex = buttons.size() - 1;
		scheduleNextReveal();
	}

	/**
	 * Each RevealTask schedules the next one, which forms a chain of steps animDelay apart.
	 */
	final void scheduleNextReveal() {
		final RevealTask revealTask = new RevealTask(this);
		Timer.schedule(revealTask, animDelay);
	}

	/**
	 * The label's alpha is set by MoveTask after overlayDelay; MoveTask ignores a null actor.
	 */
	void scheduleMove(final Actor actor, final float alpha) {
		final MoveTask moveTask = new MoveTask(this, actor, alpha);
		Timer.schedule(moveTask, overlayDelay);
	}

	private void scheduleOpenCallback() {
		final RunDeferredTask runDeferredTask = new RunDeferredTask(this);
		Timer.schedule(runDeferredTask, 0.24f);
	}

	@Override
	public void setupContent() {
	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getContentY() {
		return 0;
	}

	/**
	 * Animations and listeners are registered immediately, but the reveal starts only 0.24 s
	 * later. Each call adds another set of listeners.
	 */
	public void reveal() {
		animateButtons();
		attachListeners();
		scheduleOpenCallback();
	}

	private void animateButtons() {
		final int count = buttons.size();
		for (int n = 0; n < count; n++) {
			applyButtonAnimation(buttons.get(n));
		}
	}

	/**
	 * Seat 0 uses the top_button atlas, seat 1 middle_button and seat 2 bottom_button; any other
	 * seat gets no animation.
	 */
	private void applyButtonAnimation(NavigatorItem dynamicLink) {
		int seatIndex = dynamicLink.getSeatIndex();
		switch (seatIndex) {
		case 0:
			AnimationState animationState = buildAnimation(dynamicLink, "topbar/menu_buttons_animations/top_button_a.atlas");
			registerAnimation(animationState);
			break;

		case 1:
			AnimationState middleButtonAnimation = buildAnimation(dynamicLink, "topbar/menu_buttons_animations/middle_button_a.atlas");
			registerAnimation(middleButtonAnimation);
			break;

		case 2:
			AnimationState bottomButtonAnimation = buildAnimation(dynamicLink, "topbar/menu_buttons_animations/bottom_button_a.atlas");
			registerAnimation(bottomButtonAnimation);
			break;
		}
	}

	private AnimationState buildAnimation(NavigatorItem dynamicLink, String atlas) {
		AnimationState animationState = new AnimationState(this);
		animationState.path = atlas;
		animationState.layer = DrawLayer.IN_FRONT;
		animationState.duration = 1 / 30f;
		// The id is the item's position key, which RevealTask plays and MenuButtonListener
		// compares against.
		animationState.id = dynamicLink.getPositionKey();
		animationState.x = dynamicLink.getPosition().x;
		animationState.y = dynamicLink.getPosition().y;
		return animationState;
	}

	/**
	 * Returns the live list, which MenuButtonView and NavigatorMenu share and change items in.
	 */
	public ArrayList<NavigatorItem> getButtons() {
		return buttons;
	}

	@Override
	public void dispose() {
		clearAnimations();
		super.dispose();
	}

}
