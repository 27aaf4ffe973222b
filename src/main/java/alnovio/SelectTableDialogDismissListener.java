/*
 * When the select-table dialog closes, it first asks the ultimate controller to play its next
 * queued item. Only if nothing was played and the fragment still holds a game screen does the
 * table controller leave.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

class SelectTableDialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowSelectTableDialogRunnable owner;

	SelectTableDialogDismissListener(ShowSelectTableDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		UltimateGameController popupManager = StageManager.INSTANCE.getUltimateController();
		// The && evaluates left to right, so playNextQueued is called on every dismiss, even when
		// the game screen is gone.
		if (!popupManager.playNextQueued()
				&& DPGameGdxFragment.getGameScreenOf(owner.fragment) != null) {
			owner.fragment.getTableController().onLeave();
		}
	}
}
