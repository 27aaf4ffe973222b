/*
 * Dismisses the given ContactPickerDialog on click; loadData attaches it to the root view, so
 * tapping the frame closes the picker.
 */
package alnovio;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ContactPickerDialog dialog;

	DismissDialogListener(ContactPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View vw) {
		this.dialog.dismiss();
	}
}
