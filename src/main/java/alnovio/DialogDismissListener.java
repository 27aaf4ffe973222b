/*
 * Whenever the web dialog opened by ProcessOptionClickListener is dismissed, the owning adapter's
 * screen is reloaded.
 */
package alnovio;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ProcessOptionClickListener clickListener;
	DialogDismissListener(ProcessOptionClickListener processOptionClickListener) {
		this.clickListener = processOptionClickListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		clickListener.fragment.screen.reload();
	}
}
