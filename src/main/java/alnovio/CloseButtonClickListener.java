/*
 * Close button click handler: runs the popup's button task if there is one, then dismisses unless
 * shouldDismiss refuses for the close button.
 */
package alnovio;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {

	final AbstractPopupDialog dialog;
	
	CloseButtonClickListener(final AbstractPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {

		final ChainedTask task = dialog.popupData.getButton();
		if (task != null)
		task.runWithChildren();

		if (dialog.shouldDismiss(dialog.closeButton))
			dialog.dismiss();
	}
}
