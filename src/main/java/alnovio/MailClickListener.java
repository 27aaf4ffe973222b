package alnovio;

import android.view.View;

/**
 * Forwards a click to inviteViaMail, which also dismisses the dialog.
 */
class MailClickListener implements View.OnClickListener {
	final InviteFriendsDialog2 dialog;

	MailClickListener(InviteFriendsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.inviteViaMail();

	}

}
