package alnovio;

class CloseButtonListener extends ClickHandler {
	final BasePopup popup;

	CloseButtonListener(final BasePopup outer) {
		popup = outer;
	}

	@Override
	public void onRelease() {
		// Closes the popup and resumes the stage scheduler.
		popup.close();
		StageManager.INSTANCE.getScheduler().resume();
	}
}
