package alnovio;

import android.view.View;

/**
 * Forwards a click to inviteViaFacebook, which also dismisses the dialog.
 */
class FacebookClickListener implements View.OnClickListener {
	final InviteFriendsDialog2 dialog;
	FacebookClickListener(InviteFriendsDialog2 dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.inviteViaFacebook();
	}
}
