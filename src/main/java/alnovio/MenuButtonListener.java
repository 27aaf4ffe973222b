package alnovio;

/**
 * Reports the end only when the last list entry's animation finishes.
 */
class MenuButtonListener implements AnimationListener {

	private String buttonName;
	final MenuButtonGroup owner;

	MenuButtonListener(MenuButtonGroup menuButtonGroup) {
		owner = menuButtonGroup;
		// The name is read at construction, so buttons must not be empty here.
		buttonName = owner.buttons.get(owner.buttons.size() - 1).getPositionKey();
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
