/*
 * Attached to the raise window by ShowRaiserDialogRunnable. On dismiss it logs, then tells the
 * owner's ActionButtonBar to hide its confirm control.
 */
package alnovio;

import android.content.DialogInterface;

class RaiserDialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowRaiserDialogRunnable owner;

	RaiserDialogDismissListener(ShowRaiserDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger.log(this, "Raiser Dialog onDismiss() is done");
		owner.table.hideConfirm();
	}
}
