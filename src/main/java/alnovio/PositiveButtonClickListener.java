/*
 * Positive button click handler: marks the popup critical, runs the first button's action, then
 * dismisses unless shouldDismiss refuses for the positive button.
 */
package alnovio;

import android.view.View;

class PositiveButtonClickListener implements View.OnClickListener {

	final AbstractPopupDialog dialog;
	
	PositiveButtonClickListener(final AbstractPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		dialog.popupData.criticalPopup = true;
		dialog.executeAction(dialog.popupData.getFirstButton());				
		if (dialog.shouldDismiss(dialog.positiveButton))
			dialog.dismiss();
	}
}
