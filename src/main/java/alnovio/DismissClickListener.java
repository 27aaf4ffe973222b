package alnovio;

import android.view.View;

/**
 * Close button handler; it only dismisses, and no invite is counted.
 */
class DismissClickListener implements View.OnClickListener {
	final InviteFriendsDialog2 dialog;
	DismissClickListener(InviteFriendsDialog2 dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
