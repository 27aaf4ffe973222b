/*
 * Click listener that hands each click to the inviteViaFacebook method of the invite channel
 * dialog it holds.
 */
package alnovio;

import android.view.View;

class FacebookClickListener implements View.OnClickListener {
	final InviteChannelDialog dialog;
	FacebookClickListener(InviteChannelDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.inviteViaFacebook();
	}
}
