/*
 * Click listener that hands each click to the invite channel dialog's mail invite method.
 */
package alnovio;

import android.view.View;

class MailClickListener implements View.OnClickListener {
	final InviteChannelDialog dialog;

	MailClickListener(InviteChannelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.inviteViaMail();

	}

}
