package alnovio;

import android.content.DialogInterface;

/**
 * When the rush buy-in dialog closes, it reads the popup manager from StageManager as a
 * PokerTable. If that manager is present, it signals that the hand has finished.
 */
class RushBuyInDialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowRushBuyInDialogRunnable owner;

	RushBuyInDialogDismissListener(ShowRushBuyInDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PokerTable table = (PokerTable) StageManager.INSTANCE.getPopupManager();
		if (table != null) {
			table.onHandFinished();
		}
	}
}
