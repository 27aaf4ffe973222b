package alnovio;

import android.view.View;

/**
 * Forwards a click to inviteViaSms, which also dismisses the dialog.
 */
class SmsClickListener implements View.OnClickListener {
	final InviteFriendsDialog2 dialog;
	SmsClickListener(InviteFriendsDialog2 dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.inviteViaSms();
	}
}
