package alnovio;

/**
 * When the scheduler fires, this starts the reveal and sends onBegin.
 */
class RunDeferredTask extends DelayedTask2 {
	final MenuButtonGroup owner;

	RunDeferredTask(MenuButtonGroup menuButtonGroup) {
		owner = menuButtonGroup;
	}

	@Override
	public void run() {
		owner.runDeferredActions();
	}
}
