/*
 * Removes the flash cover from the top bar. TopBarPanel runs it as the final step of the flash
 * fade sequence.
 */
package alnovio;

class FlashEffectRunner implements Runnable {
	final TopBarPanel topBar;
	final AnimatedImage flashEffect;

	FlashEffectRunner(TopBarPanel topBar, AnimatedImage flashEffect) {
		this.topBar = topBar;
		this.flashEffect = flashEffect;
	}

	@Override
	public void run() {
		topBar.removeActor(flashEffect);
	}
}
