/*
 * Click listener that closes the invite channel dialog it was built with.
 */
package alnovio;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final InviteChannelDialog dialog;
	DismissClickListener(InviteChannelDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
