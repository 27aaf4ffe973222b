/*
 * Click handler for a rate-us dialog's action 3. It may trigger the happy path, then always
 * dismisses the dialog and reports that it closed.
 */
package alnovio;

import android.view.View;

class ConfirmButtonListener implements View.OnClickListener {
    final RateUsDialog dialog;

    ConfirmButtonListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.runAction(3)) {
            this.dialog.onHappy();
        }
        this.dialog.dismiss();
        this.dialog.onClose();
    }
}
