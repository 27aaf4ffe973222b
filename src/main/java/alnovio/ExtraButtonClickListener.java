/*
 * Click handler for a dialog's close button: runs the popup's own task chain when one is set, then
 * dismisses the dialog in every case.
 */
package alnovio;

import android.view.View;

final class ExtraButtonClickListener implements android.view.View.OnClickListener {
	private final GameDialog dialog;

	ExtraButtonClickListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ChainedTask action = dialog.dialogData.getButton();
		if (action != null) {
			action.runWithChildren();
		}
		dialog.dismiss();
	}
}
