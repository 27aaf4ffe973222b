package alnovio;

class CloseButtonListener extends ClickHandler {
	final BasePopup popup;

	CloseButtonListener(final BasePopup outer) {
		popup = outer;
	}

	@Override
	public void onRelease() {
		// Resuming the stage scheduler hides this popup, its active one, and shows the next.
		StageManager.INSTANCE.getScheduler().resume();
	}
}
