/*
 * Opens a compose dialog addressed to the loaded player and stores it in the dialog's
 * pendingDialog, so only one compose dialog is tracked at a time.
 */
package alnovio;

import android.view.View;
import android.view.View.OnClickListener;

import com.telletia.infra.activities.base.BaseActivity;

class MessageClickListener implements OnClickListener {
	final PlayerInfoDialog dialog;

	MessageClickListener(PlayerInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override public void onClick(View v) {
		final BaseActivity activity = (BaseActivity) dialog.getActivity();
		// Dismisses the previous compose dialog first so a replaced one is not left on screen
		// untracked; onPause also dismisses whatever remains here.
		if (dialog.pendingDialog != null) {
			dialog.pendingDialog.dismiss();
		}

		dialog.pendingDialog = AppContext.INSTANCE.getDialogFactory().createComposeDialog(activity, new PlayerInfo(dialog.playerInfo.id, dialog.playerInfo.name));
		dialog.pendingDialog.show();	
	}
}
