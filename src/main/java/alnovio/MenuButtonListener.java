package alnovio;

/**
 * Reports the end only when list entry 0's animation finishes: the reveal runs from the last entry
 * back to entry 0, so entry 0's animation is the last to end.
 */
class MenuButtonListener implements AnimationListener {

	private String buttonName;
	final MenuButtonGroup owner;

	MenuButtonListener(MenuButtonGroup menuButtonGroup) {
		owner = menuButtonGroup;
		// The name is read at construction, so buttons must not be empty here.
		buttonName = owner.buttons.get(0).getPositionKey();
	}

	@Override
	public void onFrameUpdate(String eventName, float time) {
	}

	@Override
	public void onAnimationStarted(String actionName) {

	}

	@Override
	public void onAnimationFinished(String actionName) {
		if (buttonName.equals(actionName)) {
			owner.startQueuedActions();
			owner.clearAnimations();
		}
	}

}
