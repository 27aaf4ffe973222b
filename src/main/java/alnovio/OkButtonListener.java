/*
 * Click handler for a rate-us dialog's action 2. When runAction(2) returns true the dialog runs
 * onHappy; otherwise an "ok" click is tracked. The dialog is then dismissed and closed either way.
 */
package alnovio;

import android.view.View;

class OkButtonListener implements View.OnClickListener {
    final RateUsDialog dialog;

    OkButtonListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.runAction(2)) {
            this.dialog.onHappy();
        } else {
            AnalyticsTracker.trackRateUsClick("ok");
        }
        this.dialog.dismiss();
        this.dialog.onClose();
    }
}
