/*
 * Delayed task that makes the dialog's close button visible after its delay, if the button exists.
 */
package alnovio;

import android.view.View;

class CloseButtonShowTask implements Runnable {
	
	final AbstractPopupDialog dialog;
	
	CloseButtonShowTask(final AbstractPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {

		if (dialog.closeButton != null)
			dialog.closeButton.setVisibility(View.VISIBLE);
	}
}
