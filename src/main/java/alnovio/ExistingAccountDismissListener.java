/*
 * When the dialog closes, the login manager first finishes the account switch, and only then does
 * the screen's own dismiss listener for this popup handle the dismissal.
 */
package alnovio;

import android.content.DialogInterface;

class ExistingAccountDismissListener implements DialogInterface.OnDismissListener {
	final ScreenController screen;
	final ServerPopupInfo popup;
	
	ExistingAccountDismissListener(ScreenController screen, ServerPopupInfo popup) {
		this.screen = screen;
		this.popup = popup;
	}
	
	public void onDismiss(DialogInterface dialog) {
		LoginManager.getInstance().finishAccountSwitch();
		this.screen.createDismissListener(popup).onDismiss(dialog);
	}
}
