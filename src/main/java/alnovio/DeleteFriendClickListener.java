/*
 * Asks for confirmation before a friend is deleted. A tap builds a server-style popup holding the
 * translated delete message followed by the player's name, a delete button wired to
 * DeleteFriendConfirmCallback and a cancel button with no task, then shows it on the dialog's
 * activity.
 */
package alnovio;

import android.view.View;
import android.view.View.OnClickListener;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;

class DeleteFriendClickListener implements OnClickListener {
	final PlayerInfoDialog dialog;

	DeleteFriendClickListener(PlayerInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final BaseActivity activity = (BaseActivity) dialog.getActivity();
		final GameAssetLoader gal = TelletiaPokerApplication.applyScreenSize().initPopups();
		// Relies on playerInfo, which PlayerInfoDialog fills only after the server's player-info
		// reply has arrived.
		String text = gal.translate("DELETE_BUDDY_MESSAGE") + dialog.playerInfo.name;
		ServerPopupInfo popupInfo = ClientHub.getInstance().getMessages().createServerPopupInfo();
		popupInfo.setTexts(null, null, text);
		// The callback keeps this listener so it can reach the dialog and its player id once the
		// user confirms.
		popupInfo.setButtons(new ButtonInfo(new DeleteFriendConfirmCallback(
				this), gal.translate("BUTTON_DELETE_FRIEND")), new ButtonInfo(
				(ChainedTask) null, gal.translate("BUTTON_CANCEL")));
		activity.showPopupDialog(popupInfo);
	}
}
