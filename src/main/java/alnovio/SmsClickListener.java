/*
 * Click listener that hands each click to the invite channel dialog's SMS invite method.
 */
package alnovio;

import android.view.View;

class SmsClickListener implements View.OnClickListener {
	final InviteChannelDialog dialog;
	SmsClickListener(InviteChannelDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.inviteViaSms();
	}
}
