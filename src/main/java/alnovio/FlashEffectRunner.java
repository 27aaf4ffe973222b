package alnovio;

class FlashEffectRunner implements Runnable {
	final TopBarPanel topBar;
	final Element flashEffect;

	FlashEffectRunner(TopBarPanel topBar, Element flashEffect) {
		this.topBar = topBar;
		this.flashEffect = flashEffect;
	}

	/**
	 * Removes the flash cover from the bar once its animation ends.
	 */
	@Override
	public void run() {
		topBar.removeChild(flashEffect);
	}
}
