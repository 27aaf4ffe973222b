/*
 * Negative button click handler. It marks the popup critical and runs the second button's action
 * through executeAction, which does nothing for a null button. It then dismisses unless the
 * dialog's shouldDismiss refuses for the negative button.
 */
package alnovio;

import android.view.View;

class NegativeButtonClickListener implements View.OnClickListener {

	final AbstractPopupDialog dialog;
	
	NegativeButtonClickListener(final AbstractPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		dialog.popupData.criticalPopup = true;

		if( dialog.popupData.mainDialog && dialog.popupData.extraText == null ) {
			final String what;
			if( dialog.popupData.title != null )
				what = dialog.popupData.title;
			else 
				what = dialog.popupData.text;
		}
				
		dialog.executeAction(dialog.popupData.getSecondButton());
		
		if (dialog.shouldDismiss(dialog.negativeButton))
			dialog.dismiss();
	}
}
