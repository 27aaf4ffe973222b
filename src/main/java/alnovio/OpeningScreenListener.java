package alnovio;

class OpeningScreenListener implements AnimationListener {

	final OpeningScreen screen;

	OpeningScreenListener(OpeningScreen openingScreen) {
		this.screen = openingScreen;
	}

	@Override
	public void onProgress(String itemId, float percent) {
	}

	@Override
	public void onFinished(String itemId) {
		screen.updateLoadingLabel();
	}

	@Override
	public void onCancelled(String itemId) {
	}
}
