/*
 * Runnable posted to the UI thread that redraws the fragment's dynamic link buttons.
 */
package alnovio;

class ButtonsRefreshTask implements Runnable {

	final BitmapCacheFragment fragment;
	
	ButtonsRefreshTask(BitmapCacheFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.buttonsManager.refreshMenuButtons();	
	}
	
}
