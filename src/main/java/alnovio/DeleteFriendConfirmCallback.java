/*
 * Runs when the delete confirmation is accepted: sends key number 2 with the dialog's player id,
 * closes the player dialog and returns false from doWork.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class DeleteFriendConfirmCallback extends ChainedTask {
	final DeleteFriendClickListener clickOwner;

	DeleteFriendConfirmCallback(DeleteFriendClickListener clickOwner) {
		this.clickOwner = clickOwner;
	}

	@Override
	protected boolean doWork() {
		TelletiaPokerApplication.applyScreenSize().getDataStore()
				.sendKeyNumber(clickOwner.dialog.playerId, 2);
		clickOwner.dialog.dismiss();
		return false;
	}
}
