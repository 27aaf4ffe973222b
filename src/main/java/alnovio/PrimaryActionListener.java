/*
 * Click handler for a rate-us dialog's action 1. If runAction(1) returns true the dialog runs
 * onHappy; otherwise it builds and runs the rate action and tracks a "nice" click. The dialog
 * stays open.
 */
package alnovio;

import android.view.View;

class PrimaryActionListener implements View.OnClickListener {
    final RateUsDialog dialog;

    PrimaryActionListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.runAction(1)) {
            this.dialog.onHappy();
        } else {
            this.dialog.buildRateAction().runWithChildren();
            AnalyticsTracker.trackRateUsClick("nice");
        }
    }
}
