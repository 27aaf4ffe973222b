/*
 * Click handler for the dialog's first button: marks the popup critical, runs the first button's
 * action, then dismisses the dialog.
 */
package alnovio;

import android.view.View;

final class PrimaryButtonClickListener implements android.view.View.OnClickListener {
	private final GameDialog dialog;

	PrimaryButtonClickListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dialogData.criticalPopup = true;
		if (dialog.dialogData.mainDialog && dialog.dialogData.extraText == null) {
			String s = dialog.dialogData.title == null ? dialog.dialogData.text
					: dialog.dialogData.title;
		}
		// The action's result is ignored; the dialog is dismissed either way.
		dialog.isActionAvailable(dialog.dialogData.getFirstButton());
		dialog.dismiss();
	}
}
