/*
 * Delayed task that shows the banner's close button and clears closeButtonDelayed, so later
 * setCloseButtonVisible calls work again.
 */
package alnovio;

import android.view.View;

class ShowOkButtonTask implements Runnable {
	
	final PromoBannerDialog popup;
	
	ShowOkButtonTask(PromoBannerDialog popup) {
		this.popup = popup;
	}
	
	@Override
	public void run() {
		if (popup.closeButtonView != null) {
			popup.closeButtonView.setVisibility(View.VISIBLE);
			popup.closeButtonDelayed = false;
		}
	}

}
